package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testsupport.AppTest;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends ServerTest {

    private Cchamdasi_MainActivity_CC main;
    private String image;

    @Before
    public void setUp() throws Exception {
        preferences.edit().putString("device", "dev1").commit();
        Cchamdasi.signIn("alice");
        main = Cchamdasi.openMain();
        image = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/img/2001.png";
    }

    @After
    public void tearDown() {
        Cchamdasi.reset();
    }

    /** The extras the post grid hands an order screen for alice's post AAA1. */
    private Intent post(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("or_username", "alice").putExtra("or_user_id", "1001")
                .putExtra("usr_medImg_url", image).putExtra("usr_med_id", "2001_1001").putExtra("usr_med_code", "AAA1");
    }

    /** The row of a list whose text view shows this text. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void likeAndViewOrdersTakeThePackagePriceInCoins() throws Exception {
        Cchamdasi_AppFavOrActivity_CC likes = Robolectric.buildActivity(Cchamdasi_AppFavOrActivity_CC.class, post(Cchamdasi_AppFavOrActivity_CC.class)).setup().get();
        ViewPager pager = likes.findViewById(R.id.page_tab_view);
        AppTest.waitUntil(() -> pager.getAdapter() != null && likes.findViewById(R.id.flw_rv2) != null
                && ((RecyclerView) likes.findViewById(R.id.flw_rv2)).getChildCount() >= 2);
        assertEquals("Likes", pager.getAdapter().getPageTitle(0));
        assertEquals("Likes from active accounts", ((TextView) likes.findViewById(R.id.desc_srvc)).getText().toString());
        RecyclerView slabs = likes.findViewById(R.id.flw_rv2);
        View ten = row(slabs, R.id.or_item_count, "10 Likes");
        assertEquals("20 Coins", ((TextView) ten.findViewById(R.id.or_item_price)).getText().toString());

        ten.findViewById(R.id.or_item_price).performClick();
        AppTest.waitUntil(() -> server.instaAutoMApi.orders.size() == 1 && "80".equals(preferences.getString("points", "")));
        Map<String, String> order = server.instaAutoMApi.orders.get(0);
        assertEquals("10", order.get("or_type"));
        assertEquals("d", order.get("type"));
        assertEquals("2001_1001", order.get("media_id"));
        assertEquals("alice", order.get("username"));
        assertEquals("1001", order.get("user_id"));
        assertEquals(image, order.get("media_image"));
        assertEquals("AAA1", order.get("code"));
        assertEquals("10", order.get("quantity"));
        assertEquals("80 coins", ((TextView) main.findViewById(R.id.main_balance)).getText().toString());
        assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());

        // 50 likes cost 100 coins: refused, nothing taken
        row(slabs, R.id.or_item_count, "50 Likes").findViewById(R.id.or_item_price).performClick();
        AppTest.waitUntil(() -> "You don't have enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, server.instaAutoMApi.users.get("dev1").coins);

        server.instaAutoMApi.users.get("dev1").coins = 100;
        Cchamdasi_AppVwOrActivity_CC views = Robolectric.buildActivity(Cchamdasi_AppVwOrActivity_CC.class, post(Cchamdasi_AppVwOrActivity_CC.class)).setup().get();
        ViewPager viewPager = views.findViewById(R.id.vw_pager_view_tab);
        AppTest.waitUntil(() -> viewPager.getAdapter() != null && views.findViewById(R.id.flw_rv2) != null
                && ((RecyclerView) views.findViewById(R.id.flw_rv2)).getChildCount() >= 2);
        assertEquals("Views", viewPager.getAdapter().getPageTitle(0));
        row(views.findViewById(R.id.flw_rv2), R.id.or_item_count, "100 Views").findViewById(R.id.or_item_price).performClick();
        AppTest.waitUntil(() -> server.instaAutoMApi.orders.size() == 2);
        assertEquals("11", server.instaAutoMApi.orders.get(1).get("or_type"));
        assertEquals(0, server.instaAutoMApi.users.get("dev1").coins);
    }

    @Test
    public void commentOrderSendsTheCheckedComments() throws Exception {
        Cchamdasi_AppCmtOrActivity_CC screen = Robolectric.buildActivity(Cchamdasi_AppCmtOrActivity_CC.class, post(Cchamdasi_AppCmtOrActivity_CC.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.stored_cmnts);
        assertEquals("[\"Great\",\"Good\",\"Nice\"]", preferences.getString("pre_comm", ""));
        AppTest.waitUntil(() -> list.getChildCount() == 3);

        screen.findViewById(R.id.cmnt_odr_submit).performClick();
        assertEquals("You have to select at lest one comment", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.cmnt_cus_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.cmnt_edit)).setText("Wow");
        add.findViewById(R.id.cmnt_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"Great\",\"Good\",\"Nice\",\"Wow\"]", preferences.getString("pre_comm", ""));

        row(list, R.id.tv_com_text, "Good").findViewById(R.id.del_com).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"Great\",\"Nice\",\"Wow\"]", preferences.getString("pre_comm", ""));

        row(list, R.id.tv_com_text, "Great").findViewById(R.id.checkCom).performClick();
        row(list, R.id.tv_com_text, "Wow").findViewById(R.id.checkCom).performClick();
        assertEquals("5x2=10 Coins", ((TextView) screen.findViewById(R.id.cmnt_odr_total)).getText().toString());

        screen.findViewById(R.id.cmnt_odr_submit).performClick();
        AppTest.waitUntil(() -> server.instaAutoMApi.orders.size() == 1 && "90".equals(preferences.getString("points", "")));
        Map<String, String> order = server.instaAutoMApi.orders.get(0);
        assertEquals("cmnt", order.get("type"));
        assertEquals("12", order.get("or_type"));
        assertEquals("2001_1001", order.get("media_id"));
        assertEquals("Great|34=43|Wow|34=43|", order.get("comments"));
        assertEquals("90 coins", ((TextView) main.findViewById(R.id.main_balance)).getText().toString());
        assertTrue(screen.findViewById(R.id.order_cmnt_close).performClick() && screen.isFinishing());
    }

    @Test
    public void deletingACommentKeepsTheTicksOnTheOthers() throws Exception {
        Cchamdasi_AppCmtOrActivity_CC screen = Robolectric.buildActivity(Cchamdasi_AppCmtOrActivity_CC.class, post(Cchamdasi_AppCmtOrActivity_CC.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.stored_cmnts);
        AppTest.waitUntil(() -> list.getChildCount() == 3);
        row(list, R.id.tv_com_text, "Great").findViewById(R.id.checkCom).performClick();
        row(list, R.id.tv_com_text, "Nice").findViewById(R.id.checkCom).performClick();

        row(list, R.id.tv_com_text, "Great").findViewById(R.id.del_com).performClick();
        AppTest.waitUntil(() -> list.getChildCount() == 2);
        assertFalse(((CheckBox) row(list, R.id.tv_com_text, "Good").findViewById(R.id.checkCom)).isChecked());
        assertTrue(((CheckBox) row(list, R.id.tv_com_text, "Nice").findViewById(R.id.checkCom)).isChecked());
        assertEquals("5x1=5 Coins", ((TextView) screen.findViewById(R.id.cmnt_odr_total)).getText().toString());
    }
}
