package com.alrorel.hamsavahini.Atibha_IBomb_AA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.state.AppState;
import testsupport.AppTest;
import testsupport.ServerTest;

/** The main screen: a page fetched and parsed, the picture dialog, and on to the final screen. */
@RunWith(RobolectricTestRunner.class)
public class Atibha_MainActivity_AATest extends ServerTest {

    private Atibha_MainActivity_AA activity;
    private String base;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Atibha_MainActivity_AA.class).setup().get();
        base = activity.getString(R.string.server_url);
    }

    @After
    public void tearDown() {
        AppState.pictureUrl = null;
        AppState.mediaId = "";
        AppState.accountName = "";
    }

    private void enter(String text, int button) {
        ((EditText) activity.findViewById(R.id.user_name_input)).setText(text);
        activity.findViewById(button).performClick();
    }

    private MaterialDialog awaitDialog() throws InterruptedException {
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void followersReadTheProfilePageAndAcceptLeadsToTheFinalScreenWithTheName() throws Exception {
        enter("alice", R.id.followers_button);
        MaterialDialog dialog = awaitDialog();

        assertEquals(base + "/img/1001.png", AppState.pictureUrl.toString());
        assertEquals("1001", AppState.mediaId);
        assertEquals("alice", AppState.accountName);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppTest.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Atibha_FinalWinActivity_AA.class.getName(), next.getComponent().getClassName());
        assertEquals("alice", next.getStringExtra("userName"));
    }

    @Test
    public void likesReadThePostPageAndCancelClosesTheDialog() throws Exception {
        enter(base + "/p/AAA2/", R.id.likes_button);
        MaterialDialog dialog = awaitDialog();

        assertEquals(base + "/img/2002.png", AppState.pictureUrl.toString());
        assertEquals("2002", AppState.mediaId);
        assertEquals(base + "/p/AAA2/", AppState.accountName);
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMissingAccountStaysSilentAndAMissingPostIsToldPrivate() throws Exception {
        enter("nobody", R.id.followers_button);
        enter(base + "/p/NONE/", R.id.likes_button);
        AppTest.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Your Post is Private Please Make It Public", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof MaterialDialog);
    }
}
