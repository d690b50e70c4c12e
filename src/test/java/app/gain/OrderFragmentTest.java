/*
 * Tests OrderFragment inside Cchamdasi_MainActivity_CC. It covers the paged grid of the order
 * account's posts, and two routes to an order screen, by tapping a post or by entering a link,
 * with a single-choice dialog picking the screen. The order screens are checked through the extras
 * of the intent they are started with. setUp stores a device id and signs in through Cchamdasi,
 * and tearDown resets it. The choose helper handles both the platform and the AppCompat
 * AlertDialog, because the flows show one or the other.
 */
package app.gain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppFavOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppVwOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_MainActivity_CC;
import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Instagram;
import testsupport.AppTest;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends ServerTest {

    private String base;

    @Before
    public void setUp() throws Exception {
        base = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Committed synchronously so the value is stored before signIn and openMain read it.
        preferences.edit().putString("device", "dev1").commit();
        Cchamdasi.signIn("alice");
    }

    @After
    public void tearDown() {
        Cchamdasi.reset();
    }

    private OrderFragment posts(Cchamdasi_MainActivity_CC main) {
        return (OrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Picks an item of the latest single-choice dialog and presses Done. */
    private static void choose(int item) {
        // The two AlertDialog classes share no getListView or getButton type, so each call is
        // branched. Clicking the item's row selects it, and the positive button then acts on that
        // choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theGridShowsTheOrderAccountsPostsPageByPage() throws Exception {
        Instagram.Account alice = server.instagram.accounts.get("alice");
        // Adds 12 posts with ids 3000 to 3011 to the two the account already has, which makes 14.
        for (int i = 0; i < 12; i++) {
            server.instagram.addPost(String.valueOf(3000 + i), "NEW" + i, alice, false, i, 0);
        }
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        OrderFragment fragment = posts(main);
        RecyclerView grid = main.findViewById(R.id.rec_med);

        // Pages load asynchronously. The wait ends when all 14 posts are in and nextMaxId is
        // empty, with no further page requested.
        AppTest.waitUntil(() -> fragment.items.length() == 14 && fragment.nextMaxId.equals(""));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.ld_med).getVisibility());
        // The first cell is the newest post. Its tag joins media id and account id as 3011_1001.
        assertEquals("3011_1001", grid.getChildAt(0).findViewById(R.id.img_usr_med).getTag(R.id.or_app_usr_med_id));
    }

    @Test
    public void anUnknownAccountGivesTheFeedsMessage() throws Exception {
        // An account id the server does not know is set before the screen opens, and the feed
        // reports it with a toast.
        preferences.edit().putString("or_user_id", "9999").commit();
        Cchamdasi.openMain();
        AppTest.waitUntil(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingAPostOpensTheChosenOrderScreenWithItsExtras() throws Exception {
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        RecyclerView grid = main.findViewById(R.id.rec_med);
        // The account starts with two posts. The first is treated as a video and the second as a
        // photo.
        AppTest.waitUntil(() -> grid.getChildCount() == 2);
        View video = grid.getChildAt(0).findViewById(R.id.img_usr_med);
        View photo = grid.getChildAt(1).findViewById(R.id.img_usr_med);

        video.performClick();
        // The second choice opens the view-order screen, and the extras carry the account, the
        // media id, the code, the view count and the image URL.
        choose(1);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Cchamdasi_AppVwOrActivity_CC.class.getName(), view.getComponent().getClassName());
        assertEquals("alice", view.getStringExtra("or_username"));
        assertEquals("1001", view.getStringExtra("or_user_id"));
        assertEquals("2002_1001", view.getStringExtra("usr_med_id"));
        assertEquals("AAA2", view.getStringExtra("usr_med_code"));
        assertEquals("40", view.getStringExtra("med_vw_cnt"));
        assertEquals(base + "/img/2002.png", view.getStringExtra("usr_medImg_url"));

        photo.performClick();
        // The first choice opens the like-order screen with the post's like count.
        choose(0);
        Intent like = shadowOf(main).getNextStartedActivity();
        assertEquals(Cchamdasi_AppFavOrActivity_CC.class.getName(), like.getComponent().getClassName());
        assertEquals("15", like.getStringExtra("usr_med_lk_cnt"));

        photo.performClick();
        // The view choice on a photo is refused with a toast, and no activity is started.
        choose(1);
        assertEquals("Your post must be video", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPostLinkIsReadAndOpensTheChosenOrderScreen() throws Exception {
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        // The linked post BBB1 belongs to account 1002, so the extras carry that account instead
        // of the signed-in one.
        orderByLink(main, base + "/p/BBB1/");
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        choose(2);
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(Cchamdasi_AppCmtOrActivity_CC.class.getName(), comment.getComponent().getClassName());
        assertEquals("1002", comment.getStringExtra("or_user_id"));
        assertEquals("2003_1002", comment.getStringExtra("usr_med_id"));
        assertEquals("BBB1", comment.getStringExtra("usr_med_code"));
        assertEquals(base + "/img/2003.png", comment.getStringExtra("usr_medImg_url"));

        orderByLink(main, base + "/p/BBB1/");
        // The wait also requires the dialog to be showing, because the dismissed dialog from the
        // previous pick is still the latest one until the new lookup finishes.
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        choose(1);
        assertEquals("Your post must be video", ShadowToast.getTextOfLatestToast());

        orderByLink(main, base + "/p/NONE/");
        // A link to an unknown post and text that is not a link each end in their own toast.
        AppTest.waitUntil(() -> "Please check your Info or check your account status ".equals(ShadowToast.getTextOfLatestToast()));
        orderByLink(main, "not a link");
        AppTest.waitUntil(() -> "Please check url".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills in and submits the link dialog without waiting, which leaves each caller to wait for
     * its own outcome.
     */
    private static void orderByLink(Cchamdasi_MainActivity_CC main, String link) {
        main.findViewById(R.id.by_link_or).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.or_link_edit)).setText(link);
        dialog.findViewById(R.id.or_link_submit_btn).performClick();
    }
}
