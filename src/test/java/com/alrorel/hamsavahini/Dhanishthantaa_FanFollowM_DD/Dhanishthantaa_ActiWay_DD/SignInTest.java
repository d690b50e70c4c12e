/*
 * Checks the splash's automatic sign-in. start() stores a username and password under username1
 * and password1, grants phone state, starts the splash and waits until it shows a screen, a toast
 * or a dialog. Tests then look at what was shown, at the preferences the splash wrote, and at the
 * static AppConfig settings copied from the server reply. MainScreenTest reuses start() to reach
 * the main screen.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import testsupport.AppTest;
import testsupport.ServerTest;

/** The start: auto sign-in with the stored account, and what the reply leads to. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    /** Stores an account, starts the splash and waits for what it shows: a screen, a toast or a dialog. */
    public static Dhanishthantaa_AppSplashActivity_DD start(SharedPreferences preferences, String username, String password) throws Exception {
        // commit writes synchronously, so the account is already stored when the splash starts.
        preferences.edit().putString("username1", username).putString("password1", password).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Dhanishthantaa_AppSplashActivity_DD splash = Robolectric.setupActivity(Dhanishthantaa_AppSplashActivity_DD.class);
        // The wait ends on the first of three outcomes: a started screen, a toast, or an androidx
        // AlertDialog; other kinds of dialog do not count.
        AppTest.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return splash;
    }

    private Intent opened(String username, String password) throws Exception {
        // Returns null when the splash only showed a toast or a dialog.
        return shadowOf(start(preferences, username, password)).getNextStartedActivity();
    }

    @Test
    public void withoutAccountOpensSignIn() throws Exception {
        assertEquals(Dhanishthantaa_UserLoginActivity_DD.class.getName(), opened("", "").getComponent().getClassName());
    }

    @Test
    public void signsInStoresAccountAndSettingsAndOpensMain() throws Exception {
        // The 57 credits set on the server user are what end up in the "credit" preference.
        server.instaWebApi.register("carol", "pw1", "dev", "").credits = 57;

        Intent main = opened("carol", "pw1");

        assertEquals(Dhanishthantaa_MainActivity_DD.class.getName(), main.getComponent().getClassName());
        assertEquals(57, preferences.getInt("credit", 0));
        assertEquals("carol", preferences.getString("username1", ""));
        // The account is kept under username1; the bare "username" key stays unset.
        assertNull(preferences.getString("username", null));
        // The prices and rewards in the server reply are copied into static AppConfig fields.
        assertEquals(server.instaWebApi.likePrice, AppConfig.likeCoinRate);
        assertEquals(server.instaWebApi.followPrice, AppConfig.followerCoinRate);
        assertEquals(server.instaWebApi.likeReward, AppConfig.likeCoins);
        assertEquals(server.instaWebApi.followReward, AppConfig.followCoins);
        assertEquals(1, AppConfig.buyMode);
        assertEquals(1, AppConfig.showNoticeImage);
        assertEquals("1", AppConfig.apiMode);
        assertNotNull(AppConfig.likeCountPattern);
        // With this server reply, bannerUrl ends up equal to storeWebUrl.
        assertEquals(AppConfig.storeWebUrl, AppConfig.bannerUrl);
    }

    @Test
    public void upgradeAskedShowsNoticeThatOpensTheLink() throws Exception {
        server.instaWebApi.register("carol", "pw1", "dev", "");
        // upgrade set to 1 makes the reply ask for an update, so the splash shows the notice
        // instead of opening the main screen.
        server.instaWebApi.upgrade = 1;

        Dhanishthantaa_AppSplashActivity_DD splash = start(preferences, "carol", "pw1");

        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.instaWebApi.upgradeNotice, ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // Only the path is compared, so the check does not depend on the server's host and port.
        assertEquals("/update", update.getData().getPath());
    }

    @Test
    public void refusedOrUnreachableSignInTellsWhy() throws Exception {
        server.instaWebApi.register("carol", "pw1", "dev", "");

        // A wrong password still opens the sign-in screen, and a toast says why.
        assertEquals(Dhanishthantaa_UserLoginActivity_DD.class.getName(), opened("carol", "wrong").getComponent().getClassName());
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the request fails, so nothing is started and only a toast
        // appears. The toast is reset first so that the earlier message cannot match.
        server.stop();
        ShadowToast.reset();
        assertNull(opened("carol", "pw1"));
        assertEquals("Network Failure", ShadowToast.getTextOfLatestToast());
    }
}
