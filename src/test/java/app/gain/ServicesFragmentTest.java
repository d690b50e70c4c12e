/*
 * Tests the followers screen of Cchamdasi_MainActivity_CC. It covers the current follower count,
 * the package pager, and the story-view dialog. Each purchase must reach the server's
 * instaAutoMApi as an order.
 */
package app.gain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_MainActivity_CC;
import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import testsupport.AppTest;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ServicesFragmentTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // Committed before signIn so the device id is already stored when the session starts.
        preferences.edit().putString("device", "dev1").commit();
        Cchamdasi.signIn("alice");
    }

    @After
    public void tearDown() {
        Cchamdasi.reset();
    }

    @Test
    public void followersShowsTheCountThePackagesAndTheStoryViews() throws Exception {
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        main.findViewById(R.id.main_followers).performClick();
        // Runs the fragment switch so the follower count view can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // 120 is the follower count the server reports for the signed-in account.
        assertEquals("120", ((TextView) main.findViewById(R.id.cur_ur_flw)).getText().toString());
        View storyCard = main.findViewById(R.id.s_v_card);
        assertEquals(View.VISIBLE, storyCard.getVisibility());

        ViewPager pager = main.findViewById(R.id.pager_view_1);
        // The pager adapter and its package list fill in asynchronously, so the test waits for the
        // first row.
        AppTest.waitUntil(() -> pager.getAdapter() != null && main.findViewById(R.id.flw_rv2) != null
                && ((RecyclerView) main.findViewById(R.id.flw_rv2)).getChildCount() > 0);
        assertEquals("Followers", pager.getAdapter().getPageTitle(0));
        View first = ((RecyclerView) main.findViewById(R.id.flw_rv2)).getChildAt(0);
        assertEquals("10 Followers", ((TextView) first.findViewById(R.id.or_item_count)).getText().toString());
        first.findViewById(R.id.or_item_price).performClick();
        // The server receives the order asynchronously.
        AppTest.waitUntil(() -> server.instaAutoMApi.orders.size() == 1);
        Map<String, String> followers = server.instaAutoMApi.orders.get(0);
        // A followers order carries or_type 13 along with the account's username and id.
        assertEquals("13", followers.get("or_type"));
        assertEquals("alice", followers.get("username"));
        assertEquals("1001", followers.get("user_id"));

        storyCard.performClick();
        Dialog stories = ShadowDialog.getLatestDialog();
        RecyclerView list = stories.findViewById(R.id.s_order_list);
        AppTest.waitUntil(() -> list.getChildCount() > 0);
        assertEquals("50 Story Views", ((TextView) list.getChildAt(0).findViewById(R.id.or_item_count)).getText().toString());
        list.getChildAt(0).findViewById(R.id.or_item_price).performClick();
        // Waits for both the second order and the refreshed balance, because the balance on screen
        // changes after the order is placed.
        AppTest.waitUntil(() -> server.instaAutoMApi.orders.size() == 2 && "10 coins".equals(((TextView) main.findViewById(R.id.main_balance)).getText().toString()));
        // The story-view order is told apart by its own or_type.
        assertEquals("14", server.instaAutoMApi.orders.get(1).get("or_type"));
    }
}
