package app.accounts;

import f.l.a.p;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages appear in the order addPage was called. Fragments and titles are parallel lists, so index
 * n of each belongs to the same page.
 */
public class TabPagerAdapter extends p
{
    public List<f.l.a.d_2> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public TabPagerAdapter(f.l.a.i_2 fm)
    {
        super(fm);
    }

    public void addPage(f.l.a.d_2 fragment, String title)
    {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int getCount()
    {
        return this.fragments.size();
    }

    @Override
    public f.l.a.d_2 getItem(int position)
    {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return this.titles.get(position);
    }
}
