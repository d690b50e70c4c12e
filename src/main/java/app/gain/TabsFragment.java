/*
 * Builds a two-tab pager of purchase plans, COINS and DIAMONDS. Each tab is a PlanListFragment
 * given a type code and a buy-values string from SocialUtils. Fragments and titles go into the
 * adapter's two lists in the same order, so index 0 is COINS and index 1 is DIAMONDS, and the
 * lists must stay aligned.
 */
package app.gain;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.accounts.TabPagerAdapter;
import app.social.instagram.SocialUtils;

import com.alrorel.hamsavahini.R;
import com.google.android.material.tabs.TabLayout;

public class TabsFragment extends Fragment {
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cchamdasi_fragment_app_str, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.prchs_tag_page1);
        viewPager = view.findViewById(R.id.prchs_view_pager1);
        // The tabs are linked before the adapter exists, and they take their titles from the
        // adapter once it is set.
        tabLayout.setupWithViewPager(viewPager);
        // Uses the child fragment manager, so the pages belong to this fragment rather than the
        // activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        Fragment coinsFragment = new PlanListFragment();
        Bundle coinsBundle = new Bundle();
        // PlanListFragment reads "type" and "buy_values" from these arguments; the type codes are
        // passed through as given.
        coinsBundle.putInt("type", 106);
        coinsBundle.putString("buy_values", SocialUtils.coinBuyValues);
        coinsFragment.setArguments(coinsBundle);
        pagerAdapter.fragments.add(coinsFragment);
        pagerAdapter.titles.add("COINS");
        Fragment diamondsFragment = new PlanListFragment();
        Bundle diamondsBundle = new Bundle();
        diamondsBundle.putInt("type", 116);
        diamondsBundle.putString("buy_values", SocialUtils.diamondBuyValues);
        diamondsFragment.setArguments(diamondsBundle);
        pagerAdapter.fragments.add(diamondsFragment);
        pagerAdapter.titles.add("DIAMONDS");
        // The adapter is attached 100 ms later through a handler on the current thread, after both
        // tabs have been added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter);
            }
        }, 100L);
    }

}
