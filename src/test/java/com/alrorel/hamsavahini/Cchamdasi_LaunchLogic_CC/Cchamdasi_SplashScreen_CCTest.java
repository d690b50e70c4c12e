/*
 * Runs the launcher activity against the server from ServerTest and checks where it sends the
 * user. route() sets the enable and tagEnable flags, starts the splash, polls until the
 * application records a started activity and returns that activity's class. setUp saves the static
 * AdConfig fields that the tests change, and tearDown restores them, because they persist across
 * tests in the same JVM. Other tests cover the no-network dialog, odd server replies and the
 * update dialog shown when a newer version is required.
 */
package com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;
import com.alrorel.hamsavahini.R;
import com.alrorel.hamsavahini.Tvam_HTG_TT.Tvam_MainActivity_TT;

import app.ads.AdConfig;
import testsupport.AppTest;
import testsupport.ServerTest;

/** The splash: its start on the defaults, no network, and the routing table's branches. */
@RunWith(RobolectricTestRunner.class)
public class Cchamdasi_SplashScreen_CCTest extends ServerTest {

    /**
     * Saved copies of the AdConfig values some tests overwrite; tearDown writes them back.
     */
    private String enable, tagEnable, ipInfoMarker, requiredVersion, checkPi, getData;

    @Before
    public void setUp() throws Exception {
        enable = AdConfig.enable;
        tagEnable = AdConfig.tagEnable;
        ipInfoMarker = AdConfig.ipInfoMarker;
        requiredVersion = AdConfig.requiredVersion;
        checkPi = AdConfig.checkPi;
        getData = AdConfig.getData;
    }

    @After
    public void tearDown() {
        AdConfig.enable = enable;
        AdConfig.tagEnable = tagEnable;
        AdConfig.ipInfoMarker = ipInfoMarker;
        AdConfig.requiredVersion = requiredVersion;
        AdConfig.checkPi = checkPi;
        AdConfig.getData = getData;
        // ipInfoJson is not saved but cleared, because the splash fills it in during a run.
        AdConfig.ipInfoJson = "";
    }

    /** Starts the launcher and returns the screen it goes on to. */
    private Class<?> route(String enable, String tagEnable) throws Exception {
        AdConfig.enable = enable;
        AdConfig.tagEnable = tagEnable;
        // The next screen is started asynchronously after setup, hence the wait that follows.
        Robolectric.buildActivity(Cchamdasi_SplashScreen_CC.class).setup();
        // peek leaves the intent in place, so getNextStartedActivity on the next line can still
        // take it.
        AppTest.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Turns the component name back into a Class so tests can compare classes, for example
        // against Tvam_MainActivity_TT.class.
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void startsOnTheDefaultsAndEndsOnTheSecondScreen() throws Exception {
        assertEquals(Cchamdasi_SecondScreen_CC.class, route(AdConfig.enable, AdConfig.tagEnable));

        // With the defaults, the IP info the splash stores mentions the loopback address.
        assertTrue(AdConfig.ipInfoJson.contains("127.0.0.1"));
        // The server has recorded one device registration, and its AppID field is "2389".
        assertEquals("2389", server.launchApi.devices.values().iterator().next().get("AppID"));
    }

    @Test
    public void withoutNetworkItShowsTheDialogAndOkCloses() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network type as disconnected, so no connectivity check can find a live one.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        Cchamdasi_SplashScreen_CC splash = Robolectric.buildActivity(Cchamdasi_SplashScreen_CC.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network Not Available! Please Check your Internet Connection!!", shadowOf(dialog).getMessage().toString());
        // The splash stays open behind the dialog; only the OK button finishes it.
        assertFalse(splash.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routesByTheFlagsTheIpInfoMarkerAndTheServersAnswer() throws Exception {
        // With enable "false", tagEnable "true" leads to Tvam_MainActivity_TT and "false" leads to
        // Atibha_MainActivity_AA.
        assertEquals(Tvam_MainActivity_TT.class, route("false", "true"));
        assertEquals(Atibha_MainActivity_AA.class, route("false", "false"));

        // With the marker set to the loopback address found in the IP info, enable "true" takes
        // the same tagEnable split instead of going to the second screen.
        AdConfig.ipInfoMarker = "127.0.0.1";
        assertEquals(Tvam_MainActivity_TT.class, route("true", "true"));
        assertEquals(Atibha_MainActivity_AA.class, route("true", "false"));

        AdConfig.ipInfoMarker = ipInfoMarker;
        // With the default marker restored, an empty ANDROID_ID also sends enable "true" down the
        // tagEnable split.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals(Tvam_MainActivity_TT.class, route("true", "true"));
        assertEquals(Atibha_MainActivity_AA.class, route("true", "false"));
    }

    @Test
    public void aDeviceInfoReplyWithoutTheCodeStillGoesOn() throws Exception {
        // Points the device-info request at the IP info address, so the reply lacks the code; the
        // launch must still reach the second screen.
        AdConfig.getData = checkPi;

        assertEquals(Cchamdasi_SecondScreen_CC.class, route(AdConfig.enable, AdConfig.tagEnable));
    }

    @Test
    public void anIpInfoAnswerThatIsAPageOrAnErrorStillGoesOn() throws Exception {
        // Swaps the path for one that answers with a page, then for one that answers with an
        // error; in both cases the splash goes on to the second screen.
        AdConfig.checkPi = checkPi.replace("/checkPi", "/alice/");
        assertEquals(Cchamdasi_SecondScreen_CC.class, route(AdConfig.enable, AdConfig.tagEnable));

        AdConfig.checkPi = checkPi.replace("/checkPi", "/nobody/");
        assertEquals(Cchamdasi_SecondScreen_CC.class, route(AdConfig.enable, AdConfig.tagEnable));
    }

    @Test
    public void anOlderVersionGetsTheUpdateDialogWhoseButtonOpensTheLink() throws Exception {
        // Requiring version 2.0 makes the installed app count as older, so the splash shows the
        // update dialog instead of routing.
        AdConfig.requiredVersion = "2.0";
        Robolectric.buildActivity(Cchamdasi_SplashScreen_CC.class).setup();
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        // The dialog's button is found by its layout id, dialog_button_positive, rather than
        // through getButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_positive).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AdConfig.updateLink, open.getDataString());
    }
}
