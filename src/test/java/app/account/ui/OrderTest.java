/*
 * Tests the order screen of the signed-in main activity against the server held by ServerTest. It
 * covers the new-order form, which looks up a link or username and confirms it in a dialog, and
 * the saved media list stored through MediaDbHelper. It also covers the bottom sheet of order
 * packs and placing an order paid in coins. setUp registers a user, signs in through
 * MainScreenTest and opens the order screen, so every test starts on the new-order form. The click
 * helpers idle the main looper so that posted work has run before any assertion. AppConfig statics
 * changed by a test are put back in finally blocks, because they outlive the test.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.MainScreenTest;
import com.alrorel.hamsavahini.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.database2.MediaDbHelper;
import app.model.MediaItem;
import standin.InstaWebApi;
import testsupport.AppTest;
import testsupport.ServerTest;

/** Orders: the new-order form, the saved media, and placing an order for one. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ServerTest {

    /**
     * Activity returned by the sign-in in setUp; every view lookup in the tests goes through it.
     */
    private Dhanishthantaa_MainActivity_DD main;
    /**
     * Server URL from resources. Media and image URLs in the tests are built on it so they match
     * the URLs the app looks up and stores.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Registration must come before signIn, which logs in with these same credentials.
        server.instaWebApi.register("bob", "pw", "dev", "");
        main = MainScreenTest.signIn(preferences, "bob", "pw");
        // Leaves each test on the order screen's new-order form.
        click(R.id.main_order);
    }

    /**
     * performClick only queues follow-up work on the main looper; idling runs it, so the caller
     * sees the finished result.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(main.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Dialog views are not in the activity's hierarchy, so they have to be looked up on the dialog
     * itself.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Submits the link field and waits: the confirmation dialog, or null and a toast. */
    private Dialog submit() throws Exception {
        // Clearing both shadows means the wait below can only end on the toast or dialog that this
        // submit produces, and not on one left over from an earlier submit.
        ShadowToast.reset();
        ShadowDialog.reset();
        click(R.id.new_order_link);
        // The lookup ends in exactly one of two ways: a toast for a failure, or the confirmation
        // dialog for a match.
        AppTest.waitUntil(() -> ShadowToast.getLatestToast() != null || confirmation() != null);
        // Returns null when a toast ended the wait.
        return confirmation();
    }

    private Dialog submit(String link) throws Exception {
        ((EditText) main.findViewById(R.id.new_order_item_link)).setText(link);
        return submit();
    }

    /**
     * The latest dialog may be some other dialog. Only one that contains order_con_diag counts as
     * a confirmation; for anything else this returns null.
     */
    private static Dialog confirmation() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.findViewById(R.id.order_con_diag) != null ? dialog : null;
    }

    /**
     * Confirms, checks that the dialog closed, and returns the toast that reports whether the
     * media was added or updated.
     */
    private static String confirm(Dialog dialog) {
        click(dialog.findViewById(R.id.new_order_confirm));
        assertFalse(dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the stored row straight from realttDBTable by link_id, bypassing the UI. Only the url
     * and mode columns are mapped, into mediaUrl and type, and the method returns null when no row
     * matches.
     */
    private MediaItem saved(String mediaId) {
        Cursor row = new MediaDbHelper(main).getReadableDatabase().rawQuery("SELECT * FROM realttDBTable WHERE link_id = ?", new String[]{mediaId});
        MediaItem item = null;
        if (row.moveToFirst()) {
            item = new MediaItem();
            item.mediaUrl = row.getString(row.getColumnIndex("url"));
            item.type = row.getInt(row.getColumnIndex("mode"));
        }
        // The cursor is closed on both the found and the not-found paths.
        row.close();
        return item;
    }

    /**
     * Items are written to the database before the list is opened, so the list loads them when it
     * is shown. Returns the list view for row checks.
     */
    private RecyclerView savedList(MediaItem... items) {
        for (MediaItem item : items) {
            new MediaDbHelper(main).saveMedia(item);
        }
        click(R.id.order_list);
        return main.findViewById(R.id.order_list_view);
    }

    /**
     * Builds an item whose URLs sit on base. For example, item("2001", "AAA1", "/p/AAA1/", 0)
     * gives mediaUrl base + "/p/AAA1/" and imageUrl base + "/img/2001.png".
     */
    private MediaItem item(String mediaId, String title, String path, int type) {
        MediaItem item = new MediaItem();
        item.mediaId = mediaId;
        item.title = title;
        item.mediaUrl = base + path;
        item.imageUrl = base + "/img/" + mediaId + ".png";
        item.type = type;
        return item;
    }

    /**
     * A view holder exists only for a position that has been laid out. For any other position the
     * lookup returns null and the call fails.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newOrderAsksTheServerThenSavesOrUpdatesTheMedia() throws Exception {
        // Switching to username mode changes the prompt shown in et_title.
        click(R.id.radioUser);
        assertEquals("Enter Instagram UserName Without Space", text(R.id.et_title));
        Dialog dialog = submit("alice");
        assertEquals("Profile Confirmation", text(dialog, R.id.order_con_diag));
        assertEquals("alice", text(dialog, R.id.new_order_media_info));
        // The first confirm adds the item, and the link field is cleared afterwards.
        assertEquals("Successfully added in Media List", confirm(dialog));
        assertEquals("", text(R.id.new_order_item_link));
        // Confirming the same username a second time updates the stored row instead of adding
        // another. Its type stays 1, the value that profile items carry in these tests.
        assertEquals("Media successfully updated ", confirm(submit("alice")));
        assertEquals(Integer.valueOf(1), saved("1001").type);

        // A name the server does not know produces no dialog, only a toast.
        assertNull(submit("nobody"));
        assertEquals("Nothing found at nobody: is it public?", ShadowToast.getTextOfLatestToast());
        // A full profile URL is accepted as well. Cancelling closes the dialog without saving, so
        // no row exists for 1002.
        dialog = submit(base + "/bob/");
        click(dialog.findViewById(R.id.new_order_cancel));
        assertFalse(dialog.isShowing());
        assertNull(saved("1002"));
    }

    @Test
    public void newOrderReadsThePageItselfInDirectMode() throws Exception {
        // apiMode is a static field shared across tests, so its value is saved here and restored
        // in the finally block below.
        String mode = AppConfig.apiMode;
        AppConfig.apiMode = "0";
        try {
            ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("link", "look " + base + "/p/AAA2/ and " + base + "/p/AAA1/"));
            ((EditText) main.findViewById(R.id.new_order_item_link)).onTextContextMenuItem(android.R.id.paste);
            // The pasted clip holds two links, but only the first one, AAA2, ends up in the field.
            assertEquals(base + "/p/AAA2/", text(R.id.new_order_item_link));

            Dialog dialog = submit();
            assertEquals("Video Confirmation", text(dialog, R.id.order_con_diag));
            assertEquals("Successfully added in Media List", confirm(dialog));
            // The stored row keeps the pasted link as its URL under media id 2002.
            assertEquals(base + "/p/AAA2/", saved("2002").mediaUrl);

            // An unknown post code leads to the private-post toast and no confirmation dialog.
            assertNull(submit(base + "/p/ZZZ9/"));
            assertEquals("Your Post is Private Please Make It Public", ShadowToast.getTextOfLatestToast());
            // Text that holds no link is rejected before any lookup, with the valid-link toast.
            assertNull(submit("no link"));
            assertEquals("Please enter a valid link", ShadowToast.getTextOfLatestToast());
            // Whatever dialog was shown last must be closed after a failed lookup, so nothing is
            // left on screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            String thumbnail = AppConfig.videoRegex;
            // A pattern that the page is not expected to contain makes reading the post fail,
            // which leads to the generic error toast checked below.
            AppConfig.videoRegex = "(no )(thumbnail)";
            try {
                assertNull(submit(base + "/p/AAA1/"));
            } finally {
                AppConfig.videoRegex = thumbnail;
            }
            assertEquals("Something went to wrong please try again", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Username lookups still end in a profile confirmation while this API mode is set.
            click(R.id.radioUser);
            dialog = submit("alice");
            assertEquals("Profile Confirmation", text(dialog, R.id.order_con_diag));
            assertEquals("alice", text(dialog, R.id.new_order_media_info));
        } finally {
            AppConfig.apiMode = mode;
        }
    }

    @Test
    public void savedMediaListsNewestFirstDeletesAndOpensTheOrderSheet() {
        click(R.id.order_list);
        // With nothing saved, the list shows its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_list_empty).getVisibility());

        // The item saved last, 1001, comes first in the list, and profile items are labelled Order
        // Follower.
        RecyclerView list = savedList(item("2001", "AAA1", "/p/AAA1/", 0), item("1001", "alice", "/alice/", 1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Order Follower", ((TextView) row(list, 0).findViewById(R.id.button_order_item)).getText().toString());
        View delete = row(list, 0).findViewById(R.id.button_order_item_del);
        delete.performClick();
        click(delete);
        // Deleting removes the row from the database and also from the adapter.
        assertNull(saved("1001"));
        assertEquals(1, list.getAdapter().getItemCount());

        View order = row(list, 0).findViewById(R.id.button_order_item);
        // The remaining post item carries the like label, not the follower label.
        assertEquals("Order Like", ((TextView) order).getText().toString());
        click(order);
        // Ordering expands the bottom sheet with the item's title and five packs. The first pack
        // costs 40 coins for this item.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet)).getState());
        assertEquals("AAA1", text(R.id.show_media_text));
        RecyclerView packs = main.findViewById(R.id.recyclerView);
        assertEquals(5, packs.getAdapter().getItemCount());
        assertEquals("40 Coins", ((TextView) row(packs, 0).findViewById(R.id.order_qty_value)).getText().toString());
        click(R.id.close_order_list);
        // Closing the order list collapses the sheet again.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(main.findViewById(R.id.bottom_sheet)).getState());
    }

    @Test
    public void recreatedOrderScreenKeepsItsChild() {
        // Builds a separate activity so that recreate can be driven through its controller.
        ActivityController<Dhanishthantaa_MainActivity_DD> screen = Robolectric.buildActivity(Dhanishthantaa_MainActivity_DD.class).setup();
        click(screen.get().findViewById(R.id.main_order));
        click(screen.get().findViewById(R.id.order_list));
        screen.recreate();
        // Lets the fragment transactions from the restore run before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager children = screen.get().getSupportFragmentManager().findFragmentById(R.id.main_container).getChildFragmentManager();
        // After the restore there is exactly one child fragment, and it is the order list, so
        // recreation does not stack a second child.
        assertEquals(1, children.getFragments().size());
        assertTrue(children.findFragmentById(R.id.order_container) instanceof OrderListFragment);
    }

    /**
     * Returns the toast text, or null when a notice dialog ended the wait. This works because the
     * toasts were reset first.
     */
    private String orderFirstPack() throws Exception {
        ShadowToast.reset();
        click(row(main.findViewById(R.id.recyclerView), 0).findViewById(R.id.order_qty_submit));
        AppTest.waitUntil(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm) != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void placingAnOrderSpendsTheCoinsOrTellsTheyAreShort() throws Exception {
        RecyclerView list = savedList(item("1001", "alice", "/alice/", 1));
        click(row(list, 0).findViewById(R.id.button_order_item));
        // For a profile item the first pack costs 80 coins, against 40 for the post item in the
        // list test.
        assertEquals("80 Coins", ((TextView) row(main.findViewById(R.id.recyclerView), 0).findViewById(R.id.order_qty_value)).getText().toString());

        // The user starts with 20 coins, so the order is refused and the message states both
        // amounts.
        assertEquals("This order costs 80 coins, you have 20", orderFirstPack());
        // Giving the user 100 coins and the account 1500 followers on the server lets the order go
        // through.
        server.instaWebApi.users.get("bob").credits = 100;
        server.instagram.accounts.get("alice").followers = 1500;
        String pattern = AppConfig.followerCountPattern;
        // The pattern accepts plain numbers and ones with a k or m suffix. This is how the
        // follower count is read from the page to become the order's start count.
        AppConfig.followerCountPattern = "(content=\")([0-9.]+[km]?) Followers";
        try {
            assertEquals("Order successfully placed", orderFirstPack());
        } finally {
            AppConfig.followerCountPattern = pattern;
        }
        // The balance shown is 100 - 80 = 20.
        assertEquals("Coins: 20", text(R.id.main_credits));
        InstaWebApi.Campaign campaign = server.instaWebApi.orders.get(0);
        assertEquals("1001", campaign.mediaId);
        assertEquals(20, campaign.wanted);
        // The stored campaign has the item's media id, 20 wanted and the start count of 1500 read
        // from the page.
        assertEquals(1500, campaign.startCount);

        // When the count cannot be read, no toast appears and the notice dialog is shown instead.
        AppConfig.followerCountPattern = "(no )(count)";
        try {
            assertNull(orderFirstPack());
        } finally {
            AppConfig.followerCountPattern = pattern;
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm));
        // Confirming the notice opens PremiumFragment, and no second campaign is recorded.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PremiumFragment);
        assertEquals(1, server.instaWebApi.orders.size());
    }
}
