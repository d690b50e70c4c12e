/*
 * Drives the screen that follows the splash under Robolectric, with the storage and phone-state
 * permissions granted before each start. Each test changes one static AdConfig flag and then calls
 * start(), which builds and fully sets up a fresh activity. The test then inspects views, started
 * intents, the latest dialog or the shared preferences returned by AppTest.prepare. The AdConfig
 * flags are static and outlive a test, so tearDown puts hashtagVisibility and showPromotion back
 * to "true" and "false".
 */
package com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppInitActivity_CC;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_AppSplashActivity_DD;
import com.alrorel.hamsavahini.R;
import com.alrorel.hamsavahini.Tvam_HTG_TT.Tvam_MainActivity_TT;
import com.startapp.android.publish.ads.banner.Banner;

import app.ads.AdConfig;
import testsupport.AppTest;

/** The second screen: ad fallbacks, shortcuts, the launch count and the promotion dialog. */
@RunWith(RobolectricTestRunner.class)
public class Cchamdasi_SecondScreen_CCTest {

    /**
     * The preferences the screen writes to; the launch count under "firstTime" and the promotion
     * flag under "appnew" are read from here.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = AppTest.prepare();
        // As after the first start, when the user granted what the screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        AdConfig.hashtagVisibility = "true";
        AdConfig.showPromotion = "false";
    }

    private Cchamdasi_SecondScreen_CC start() {
        return Robolectric.buildActivity(Cchamdasi_SecondScreen_CC.class).setup().get();
    }

    /**
     * True only when the slot's last child is a StartApp Banner. An empty slot gives false, so
     * waiting on this also waits for an ad to be added at all.
     */
    private static boolean endsOnBanner(ViewGroup slot) {
        return slot.getChildCount() > 0 && slot.getChildAt(slot.getChildCount() - 1) instanceof Banner;
    }

    /**
     * Clicks the shortcut and returns the class name of the activity it started.
     * getNextStartedActivity consumes that intent, so each call sees only its own click.
     */
    private static String opened(Cchamdasi_SecondScreen_CC screen, int shortcut) {
        screen.findViewById(shortcut).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void adSlotsFallBackToStartAppAndTheShortcutsOpenTheParts() throws Exception {
        Cchamdasi_SecondScreen_CC screen = start();
        // The banners arrive asynchronously, so the test polls until both slots end on one before
        // it clicks anything.
        AppTest.waitUntil(() -> endsOnBanner(screen.findViewById(R.id.adView)) && endsOnBanner(screen.findViewById(R.id.starApp)));

        assertEquals(Tvam_MainActivity_TT.class.getName(), opened(screen, R.id.tbombid));
        assertEquals(Dhanishthantaa_AppSplashActivity_DD.class.getName(), opened(screen, R.id.fanfolllow));
        assertEquals(Cchamdasi_AppInitActivity_CC.class.getName(), opened(screen, R.id.editdata));
    }

    @Test
    public void aShortcutShowsOnlyWhenItsFlagIsTrueAndLaunchesAreCounted() {
        AdConfig.hashtagVisibility = "false";
        Cchamdasi_SecondScreen_CC screen = start();
        // The second start only counts a launch; its screen is thrown away. Two starts leave
        // firstTime at 2.
        start();

        // hashtagVisibility "false" hides only the tbombid shortcut; fanfolllow stays visible.
        assertEquals(View.GONE, screen.findViewById(R.id.tbombid).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fanfolllow).getVisibility());
        assertEquals(2, preferences.getInt("firstTime", 0));
    }

    @Test
    public void promotionInstallOpensTheLinkAndIsNotShownAgain() {
        AdConfig.showPromotion = "true";
        Cchamdasi_SecondScreen_CC screen = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the started intent and the
        // preference write can be seen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AdConfig.promoteLink, open.getDataString());
        // Install sets appnew to true, and the next start below shows no dialog because of it.
        assertTrue(preferences.getBoolean("appnew", false));
        // Clears the recorded dialog so that a null latest dialog after the next start means none
        // was shown.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promotionTryLaterClosesTheDialogOnly() {
        AdConfig.showPromotion = "true";
        Cchamdasi_SecondScreen_CC screen = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
        // Try later leaves appnew unset, so the promotion is still due on a later start.
        assertFalse(preferences.getBoolean("appnew", false));
    }
}
