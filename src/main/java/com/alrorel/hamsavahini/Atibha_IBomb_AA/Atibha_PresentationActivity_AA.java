package com.alrorel.hamsavahini.Atibha_IBomb_AA;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrorel.hamsavahini.R;

import app.winscreen.fragments.FourLayoutFragment;
import app.winscreen.fragments.OneLayoutFragment;
import app.winscreen.fragments.TreeLayoutFragment;
import app.winscreen.fragments.TwoLayoutFragment;

/** The four presentation pages, opened from the final screen's privacy policy item. */
public class Atibha_PresentationActivity_AA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atibha_presentation);
        final Fragment[] pages = {new OneLayoutFragment(), new TwoLayoutFragment(), new TreeLayoutFragment(),
                new FourLayoutFragment()};
        ViewPager pager = findViewById(R.id.presentation_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
