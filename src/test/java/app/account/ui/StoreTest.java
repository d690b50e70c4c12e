/*
 * Tests the coin store and the premium store of the signed-in main activity: their pack lists,
 * purchases through PlayBilling, and the web store. PlayBilling.setPaidForTest decides whether a
 * purchase succeeds, and tearDown turns it off again. open clicks a screen button and waits until
 * the target view exists and is visible; for a list, it also waits until the adapter is set. buy
 * resets toasts, presses a pack's submit button and returns the toast that reports the result.
 * Coin balances are checked both on screen and on the server.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_StoreWebActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.MainScreenTest;
import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import billing.PlayBilling;
import standin.InstaWebApi;
import testsupport.AppTest;
import testsupport.ServerTest;

/** The coin and premium stores: their packs, buying through the app store, the web store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends ServerTest {

    private Dhanishthantaa_MainActivity_DD main;

    @Before
    public void setUp() throws Exception {
        // The registered user starts with 20 coins, which is the baseline the balance assertions
        // rely on.
        server.instaWebApi.register("alice", "pw", "dev", "");
        main = MainScreenTest.signIn(preferences, "alice", "pw");
    }

    @After
    public void tearDown() {
        // The paid flag set through setPaidForTest would otherwise carry over into the next test.
        PlayBilling.setPaidForTest(false);
    }

    private void open(int screen, int shown) throws Exception {
        main.findViewById(screen).performClick();
        // A RecyclerView is only treated as ready once its adapter is set, since an empty,
        // adapterless list could already be visible.
        AppTest.waitUntil(() -> main.findViewById(shown) != null && (!(main.findViewById(shown) instanceof RecyclerView)
                || ((RecyclerView) main.findViewById(shown)).getAdapter() != null) && main.findViewById(shown).getVisibility() == View.VISIBLE);
    }

    private View firstRow(int list) {
        return ((RecyclerView) main.findViewById(list)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String buy(View row) throws Exception {
        ShadowToast.reset();
        row.findViewById(R.id.cre_qty_submit).performClick();
        AppTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void coinStoreAddsCoinsOnlyForAPaidPurchase() throws Exception {
        open(R.id.main_store, R.id.store_rview);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.store_rview)).getAdapter().getItemCount());
        View row = firstRow(R.id.store_rview);
        // The first coin pack is 100 coins for $0.99 USD.
        assertEquals("100", text(row, R.id.cre_qty));
        assertEquals("$0.99 USD", text(row, R.id.cre_qty_value));

        // An unpaid purchase reports failure and leaves the balance at 20, both in the app and on
        // the server.
        assertEquals("The purchase did not complete", buy(row));
        assertEquals("Coins: 20", text(main.getWindow().getDecorView(), R.id.main_credits));
        assertEquals(20, server.instaWebApi.users.get("alice").credits);

        PlayBilling.setPaidForTest(true);
        // A paid purchase brings the balance to 20 + 100 = 120 and also sets AppConfig.isPremium
        // to 1.
        assertEquals("Purchase complete", buy(row));
        assertEquals("Coins: 120", text(main.getWindow().getDecorView(), R.id.main_credits));
        assertEquals(1, AppConfig.isPremium);
    }

    @Test
    public void premiumStoreOrdersFollowersForTheUserWhenPaid() throws Exception {
        open(R.id.main_premium, R.id.pre_store_rview);
        assertEquals("Username : alice", text(main.getWindow().getDecorView(), R.id.show_tt_username));
        View row = firstRow(R.id.pre_store_rview);
        assertEquals("100 Followers", text(row, R.id.cre_qty));

        PlayBilling.setPaidForTest(true);
        // A paid premium pack creates a follower campaign for the user's id with 100 wanted. Coins
        // stay at 20, because the pack is not paid in coins.
        assertEquals("Purchase complete", buy(row));
        InstaWebApi.Campaign followers = server.instaWebApi.orders.get(0);
        assertEquals("1001", followers.mediaId);
        assertEquals(100, followers.wanted);
        assertEquals("Coins: 20", text(main.getWindow().getDecorView(), R.id.main_credits));
    }

    @Test
    public void storeLeftBeforeItsRequestFailsClosesItsSpinner() throws Exception {
        // With the server stopped, the store's request fails, but only after the screen has
        // already been left.
        server.stop();
        main.findViewById(R.id.main_store).performClick();
        // Runs the pending fragment transaction right away, so that the spinner dialog exists
        // before it is read.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog spinner = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.main_order).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The spinner must still close after its screen is gone.
        AppTest.waitUntil(() -> !spinner.isShowing());
    }

    @Test
    public void emptyStoresSayItAndTheWebStoreOpensItsPage() throws Exception {
        // With no packs on the server, each store shows the view used for its empty state.
        server.instaWebApi.packs.clear();
        open(R.id.main_premium, R.id.edit_query);
        open(R.id.main_store, R.id.img_buy_item);

        main.findViewById(R.id.buy_pp_mode).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        // The web store is started from the intent that the buy button sent. Its first content
        // child is the WebView, which must have loaded AppConfig.storeWebUrl.
        Dhanishthantaa_StoreWebActivity_DD store = Robolectric.buildActivity(Dhanishthantaa_StoreWebActivity_DD.class, web).setup().get();
        WebView page = (WebView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConfig.storeWebUrl, shadowOf(page).getLastLoadedUrl());
    }
}
