/*
 * Robolectric tests of the earn screen against the test server. setUp registers bob and signs him
 * in, giving the main screen. Each test adds a campaign by alice to server.instaWebApi.orders,
 * drives the screen by clicks, and reads results from toasts and the credits line. click and earn
 * wait for the asynchronous replies before anything is asserted.
 */
package app.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.MainScreenTest;
import com.alrorel.hamsavahini.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import standin.InstaWebApi;
import standin.Instagram;
import testsupport.AppTest;
import testsupport.ServerTest;

/** Earning coins: a like or follow on another account's campaign, the banner, the free coins. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest extends ServerTest {

    private Dhanishthantaa_MainActivity_DD main;
    private String base;

    /**
     * Each test starts with a fresh main screen whose credits read "Coins: 20", as the first two
     * tests' assertions bear out.
     */
    @Before
    public void setUp() throws Exception {
        base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        server.instaWebApi.register("bob", "pw", "dev", "");
        main = MainScreenTest.signIn(preferences, "bob", "pw");
    }

    /**
     * Registers a launcher activity for package com.instagram.android in the shadow package
     * manager, so the earn screen finds that app installed.
     */
    private static void installInstagram() {
        ComponentName app = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
    }

    /**
     * Every campaign belongs to alice, so bob is always acting on another account's order.
     */
    private InstaWebApi.Campaign order(String type, String mediaId, String url) {
        InstaWebApi.Campaign campaign = new InstaWebApi.Campaign("alice", type, mediaId, url, 20);
        server.instaWebApi.orders.add(campaign);
        return campaign;
    }

    /**
     * Resetting ShadowToast first means the wait ends on the toast this click produced, not an
     * older one.
     */
    private String click(int id) throws Exception {
        ShadowToast.reset();
        main.findViewById(id).performClick();
        AppTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns only once check_activity is visible, i.e. once the earn screen has opened the
     * campaign.
     */
    private void earn() throws Exception {
        main.findViewById(R.id.earn_activity).performClick();
        AppTest.waitUntil(() -> main.findViewById(R.id.check_activity).getVisibility() == View.VISIBLE);
    }

    private String credits() {
        return ((TextView) main.findViewById(R.id.main_credits)).getText().toString();
    }

    @Test
    public void likeOnACampaignEarnsItsCoins() throws Exception {
        installInstagram();
        Instagram.Post post = server.instagram.posts.get("AAA1");
        InstaWebApi.Campaign campaign = order("0", post.id, Instagram.postUrl(base, post));
        assertEquals("Earn " + server.instaWebApi.likeReward + " Coins", ((Button) main.findViewById(R.id.earn_activity)).getText().toString());

        // Opening a campaign launches an ACTION_VIEW intent on its media URL, checked through the
        // next started activity.
        earn();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(campaign.mediaUrl, opened.getDataString());
        // Raising the post's like count before the check is what lets the server find bob's like.
        post.likes++;
        assertEquals("You earned 1 coins", click(R.id.check_activity));

        // 20 starting coins plus the 1 earned, and the campaign records bob in doneBy.
        assertEquals("Coins: 21", credits());
        assertTrue(campaign.doneBy.contains("bob"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.earn_activity).getVisibility());
    }

    @Test
    public void checkCreditsOnlyAGrownOrAbbreviatedCount() throws Exception {
        installInstagram();
        Instagram.Account alice = server.instagram.accounts.get("alice");
        order("1", alice.id, Instagram.profileUrl(base, alice));
        // Switches to follow campaigns; idling the main looper lets the button text update before
        // it is read.
        main.findViewById(R.id.radioFlw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Earn " + server.instaWebApi.followReward + " Coins", ((Button) main.findViewById(R.id.earn_activity)).getText().toString());

        earn();
        // alice's follower count is unchanged, so the check pays nothing and the credits stay 20.
        assertEquals("Your like or follow was not found: no coins", click(R.id.check_activity));
        assertEquals("Coins: 20", credits());

        server.instaWebApi.orders.clear();
        // dave's full name carries the abbreviated count "2.5k" while his real count is 2500.
        Instagram.Account dave = server.instagram.addAccount("1009", "dave", "Dave 2.5k", 2500);
        order("1", dave.id, Instagram.profileUrl(base, dave));
        String pattern = AppConfig.followerCountPattern;
        // The pattern reads a number with a k or m suffix from full_name; with it the check
        // credits 2 coins, taking credits from 20 to 22.
        AppConfig.followerCountPattern = "(\"full_name\":\"[^\"]*? )([0-9.]+[km])";
        try {
            earn();
            assertEquals("You earned 2 coins", click(R.id.check_activity));
        } finally {
            // Restored in finally because followerCountPattern is static and would otherwise leak
            // into later tests.
            AppConfig.followerCountPattern = pattern;
        }
        assertEquals("Coins: 22", credits());
    }

    @Test
    public void unreachablePageTellsToCheckTheConnection() throws Exception {
        installInstagram();
        Instagram.Post post = server.instagram.posts.get("AAA1");
        order("0", post.id, "http://127.0.0.1:1/p/" + post.id + "/");
        assertEquals("Please check your internet connection", click(R.id.earn_activity));

        server.instaWebApi.orders.clear();
        order("0", post.id, Instagram.postUrl(base, post));
        earn();
        // Stopping the server after the campaign opened makes the check call fail, and the earn
        // button must come back.
        server.stop();
        assertEquals("Please check your internet connection", click(R.id.check_activity));
        assertEquals(View.VISIBLE, main.findViewById(R.id.earn_activity).getVisibility());
    }

    @Test
    public void claimAnsweredAfterLeavingTheScreenClosesTheSpinner() throws Exception {
        installInstagram();
        Instagram.Post post = server.instagram.posts.get("AAA1");
        InstaWebApi.Campaign campaign = order("0", post.id, Instagram.postUrl(base, post));
        earn();
        post.likes++;
        // The check is clicked and the order tab opened before the reply arrives; the spinner must
        // still close and the claim still count.
        main.findViewById(R.id.check_activity).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.main_order).performClick();
        main.getSupportFragmentManager().executePendingTransactions();

        AppTest.waitUntil(() -> !spinner.isShowing());
        assertTrue(campaign.doneBy.contains("bob"));
    }

    @Test
    public void bannerAndFreeCoinsAddCoinsAndEarnNeedsInstagram() throws Exception {
        // Without installInstagram the earn button refuses, with the toast text asserted here.
        assertEquals("You should have official TikTok app in your device", click(R.id.earn_activity));

        assertEquals("You got " + server.instaWebApi.bannerReward + " coins", click(R.id.cus_notice_image));
        assertEquals(AppConfig.bannerUrl, shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("Credit Successfully Added if payment successful ", click(R.id.earncoins));
        // 20 starting coins plus the banner and free-coin rewards give 24.
        assertEquals("Coins: 24", credits());
    }
}
