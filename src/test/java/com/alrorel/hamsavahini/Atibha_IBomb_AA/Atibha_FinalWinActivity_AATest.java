package com.alrorel.hamsavahini.Atibha_IBomb_AA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.state.AppState;
import standin.StandInServer;
import testsupport.AppTest;

/** The final screen: amount and confirmation, progress, the campaign call, rating, menu. */
@RunWith(RobolectricTestRunner.class)
public class Atibha_FinalWinActivity_AATest {

    private StandInServer server;

    @Before
    public void setUp() {
        AppTest.prepare();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppState.mediaId = "";
        AppState.accountName = "";
    }

    private static Atibha_FinalWinActivity_AA start(String userName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Atibha_FinalWinActivity_AA.class)
                .putExtra("userName", userName);
        return Robolectric.buildActivity(Atibha_FinalWinActivity_AA.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The rewarded video fails to load: the finish dialog; Accept opens the rating dialog. */
    private static AlertDialog openRating(Atibha_FinalWinActivity_AA activity) {
        activity.loadRewardedVideoAd();
        idle();
        return click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    private static RatingBar stars(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = stars(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertStoreOpened(Activity from) {
        Intent store = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.alrorel.hamsavahini", store.getDataString());
    }

    @Test
    public void acceptRunsTheProgressThenReportsTheCampaignAndShowsTheFinish() throws Exception {
        server = AppTest.startServer();
        AppState.accountName = "alice";
        AppState.mediaId = "1001";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Atibha_FinalWinActivity_AA activity = start("alice");
        assertEquals("alice", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.number_followers_text_field)).getCount());
        idle();

        activity.findViewById(R.id.get_followers_button2).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to get 10 followers for alice now?", shadowOf(confirm).getMessage().toString());
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        Button go = (Button) activity.findViewById(R.id.progress_continue_button);
        go.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("100 %", ((TextView) activity.findViewById(R.id.percent)).getText().toString());
        go.performClick();
        AppTest.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Campaign 1 started for alice", ShadowToast.getTextOfLatestToast());
        Map<String, String> campaign = server.instaWebApi.campaigns.get(0);
        assertEquals("device-1", campaign.get("device_id"));
        assertEquals("alice", campaign.get("media_url"));
        assertEquals("1001", campaign.get("media_id"));
        assertEquals("1", campaign.get("type"));
        assertEquals("Process finished", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aRefusedCampaignHasTheServersMessageToasted() throws Exception {
        server = AppTest.startServer();
        AppState.mediaId = "9999";
        start("alice").loadRewardedVideoAd();
        AppTest.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No account or post with the id 9999", ShadowToast.getTextOfLatestToast());
        assertTrue(server.instaWebApi.campaigns.isEmpty());
    }

    @Test
    public void lowRatingThanksThenReturnsToTheMainScreen() {
        Atibha_FinalWinActivity_AA activity = start("alice");
        AlertDialog rating = openRating(activity);
        RatingBar stars = stars(rating.getWindow().getDecorView());
        stars.setRating(2);
        assertEquals("Bad", ((TextView) ((ViewGroup) stars.getParent()).getChildAt(1)).getText().toString());

        AlertDialog thanks = click(rating, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Thank you", shadowOf(thanks).getTitle().toString());
        click(thanks, AlertDialog.BUTTON_POSITIVE);
        assertStarted(activity, Atibha_MainActivity_AA.class);
        assertTrue(activity.prefs.getBoolean("hasAlreadyRate", false));
    }

    @Test
    public void highRatingOpensTheStorePage() {
        Atibha_FinalWinActivity_AA activity = start("alice");
        AlertDialog rating = openRating(activity);
        stars(rating.getWindow().getDecorView()).setRating(5);
        click(rating, AlertDialog.BUTTON_POSITIVE);

        assertStoreOpened(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.prefs.getBoolean("hasAlreadyRate", false));
    }

    @Test
    public void laterOrDismissClearsTheFlagAndReturnsToTheMainScreen() {
        Atibha_FinalWinActivity_AA activity = start("alice");
        activity.prefs.edit().putBoolean("hasAlreadyRate", true).commit();
        click(openRating(activity), AlertDialog.BUTTON_NEGATIVE);
        assertStarted(activity, Atibha_MainActivity_AA.class);
        assertFalse(activity.prefs.getBoolean("hasAlreadyRate", true));

        openRating(activity).cancel();
        idle();
        assertStarted(activity, Atibha_MainActivity_AA.class);
    }

    @Test
    public void onceRatedAcceptGoesStraightToTheMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Activity.MODE_PRIVATE)
                .edit().putBoolean("hasAlreadyRate", true).commit();
        Atibha_FinalWinActivity_AA activity = start("alice");
        AlertDialog finish = openRating(activity);

        assertEquals("Process finished", shadowOf(finish).getTitle().toString());
        assertStarted(activity, Atibha_MainActivity_AA.class);
    }

    @Test
    public void menuOpensThePresentationPagesAndTheStore() {
        Atibha_FinalWinActivity_AA activity = start("alice");
        shadowOf(activity).clickMenuItem(R.id.politica_privacidad);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Atibha_PresentationActivity_AA.class.getName(), next.getComponent().getClassName());
        Atibha_PresentationActivity_AA presentation =
                Robolectric.buildActivity(Atibha_PresentationActivity_AA.class, next).setup().get();
        ViewPager pager = (ViewPager) presentation.findViewById(R.id.presentation_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(presentation.getString(R.string.atibha_page_one), ((TextView) pager.getChildAt(0)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.valoranos);
        assertStoreOpened(activity);
    }
}
