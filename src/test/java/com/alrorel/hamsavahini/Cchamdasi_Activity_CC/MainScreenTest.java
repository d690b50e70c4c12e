package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.gain.OrderFragment;
import app.gain.ServicesFragment;
import app.gain.SettingsFragment;
import app.gain.TabsFragment;
import billing.PlayBilling;
import testsupport.AppTest;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        preferences.edit().putString("device", "dev1").commit();
    }

    @After
    public void tearDown() {
        PlayBilling.setPaidForTest(false);
        Cchamdasi.reset();
    }

    @Test
    public void mainScreenShowsTheBalanceAndSwitchesItsPages() throws Exception {
        preferences.edit().putString("points", "40").commit();
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        TextView balance = main.findViewById(R.id.main_balance);
        assertSame(main, Cchamdasi_MainActivity_CC.instance);
        assertEquals("40 coins", balance.getText().toString());

        preferences.edit().putString("points", "55").commit();
        main.updateBalance("coins");
        assertEquals("55 coins", balance.getText().toString());

        assertTrue(page(main) instanceof OrderFragment);
        main.findViewById(R.id.main_followers).performClick();
        assertTrue(page(main) instanceof ServicesFragment);
        AppTest.waitUntil(() -> ((ViewPager) main.findViewById(R.id.pager_view_1)).getAdapter() != null);
        main.findViewById(R.id.main_settings).performClick();
        assertTrue(page(main) instanceof SettingsFragment);
        main.findViewById(R.id.main_store).performClick();
        assertTrue(page(main) instanceof TabsFragment);
        main.findViewById(R.id.main_posts).performClick();
        assertTrue(page(main) instanceof OrderFragment);
        AppTest.waitUntil(() -> main.findViewById(R.id.ld_med).getVisibility() == View.GONE);
    }

    private static Fragment page(Cchamdasi_MainActivity_CC main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void storeSellsPacksOnlyWhenPaid() throws Exception {
        Cchamdasi.signIn("alice");
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        main.findViewById(R.id.main_store).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ViewPager pager = main.findViewById(R.id.prchs_view_pager1);
        AppTest.waitUntil(() -> pager.getAdapter() != null && main.findViewById(R.id.item_price_buy) != null);
        assertEquals("COINS", pager.getAdapter().getPageTitle(0));
        assertEquals("DIAMONDS", pager.getAdapter().getPageTitle(1));
        RecyclerView coins = main.findViewById(R.id.fl_rc_view);
        TextView firstPack = coins.getChildAt(0).findViewById(R.id.item_price_buy);
        assertEquals("500", ((TextView) coins.getChildAt(0).findViewById(R.id.cnt_buy_item)).getText().toString());
        assertEquals("$0.99 USD", firstPack.getText().toString());
        TextView balance = main.findViewById(R.id.main_balance);

        firstPack.performClick();
        AppTest.waitUntil(() -> "The purchase was not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100 coins", balance.getText().toString());
        assertEquals(100, server.instaAutoMApi.users.get("dev1").coins);

        PlayBilling.setPaidForTest(true);
        firstPack.performClick();
        AppTest.waitUntil(() -> balance.getText().toString().equals("600 coins"));
        assertEquals(600, server.instaAutoMApi.users.get("dev1").coins);
        assertEquals("600", preferences.getString("points", ""));
    }
}
