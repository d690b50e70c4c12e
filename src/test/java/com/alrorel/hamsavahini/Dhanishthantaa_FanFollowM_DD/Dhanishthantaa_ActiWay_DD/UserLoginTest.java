/*
 * Drives the sign-in activity, whose login and sign-up forms are fragments swapped in
 * login_container. click idles the main looper after each press so fragment swaps and toasts are
 * complete. type sets an EditText, and toastAfter clicks and returns the latest toast text. The
 * tests cover the order of the input checks, sign-up with a referral, a wrong password, and forgot
 * password against accounts registered on the test server.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.alrorel.hamsavahini.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.ui.LoginFragment;
import app.account.ui.SignupFragment;
import testsupport.AppTest;
import testsupport.ServerTest;

/** The sign-in screen: its two forms, their input checks, sign-up, sign-in and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends ServerTest {

    private Dhanishthantaa_UserLoginActivity_DD activity;

    @Before
    public void setUp() throws Exception {
        // setupActivity runs the full lifecycle; idling lets the first form attach before the
        // tests look up its views.
        activity = Robolectric.setupActivity(Dhanishthantaa_UserLoginActivity_DD.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String toastAfter(int id) {
        click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns Object because the tests only apply instanceof to it.
     */
    private Object form() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    @Test
    public void formsCheckTheirInputInOrder() {
        // The checks run in order: an empty username, then a space inside it, then an empty
        // password. Spaces only at the ends, as in " carol ", pass the space check.
        assertEquals("Please Enter Username!", toastAfter(R.id.submit_login_details));
        type(R.id.enter_login_username, "car ol");
        assertEquals("Remove Space from Username!", toastAfter(R.id.submit_login_details));
        type(R.id.enter_login_username, " carol ");
        assertEquals("Please Enter Password!", toastAfter(R.id.submit_login_details));

        click(R.id.go_to_signup);
        assertTrue(form() instanceof SignupFragment);
        type(R.id.enter_reg_username, "carol");
        type(R.id.enter_reg_pass, "pw1");
        // Sign-up first asks for the confirm field and then checks that it matches the password.
        assertEquals("Please Enter Confirm Password!", toastAfter(R.id.submit_reg_details));
        type(R.id.re_enter_reg_pass, "pw2");
        assertEquals("Password didn't Match!", toastAfter(R.id.submit_reg_details));
        click(R.id.go_to_signin);
        assertTrue(form() instanceof LoginFragment);
        // None of the input errors reached the server, so no user was registered.
        assertTrue(server.instaWebApi.users.isEmpty());
    }

    @Test
    public void signUpRegistersWithTheReferralAndOpensMain() throws Exception {
        // Registers dave first so the referral names an existing account.
        server.instaWebApi.register("dave", "x", "dev", "");
        click(R.id.go_to_signup);
        type(R.id.enter_reg_username, "carol");
        type(R.id.enter_reg_pass, "pw1");
        type(R.id.re_enter_reg_pass, "pw1");
        type(R.id.referal, "dave");
        click(R.id.submit_reg_details);
        // Sign-up finishes asynchronously, hence the poll for the started main screen.
        AppTest.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(Dhanishthantaa_MainActivity_DD.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("dave", server.instaWebApi.users.get("carol").referral);
        assertEquals("carol", preferences.getString("username1", ""));
        assertEquals("pw1", preferences.getString("password1", ""));
        // A new account starts with the server's signupCredits, which the app stores under
        // "credit".
        assertEquals(server.instaWebApi.signupCredits, preferences.getInt("credit", -1));
    }

    @Test
    public void signInChecksThePasswordAndForgotPasswordTellsTheAccount() throws Exception {
        // carol is registered with the same device id set here, and forgot password below answers
        // with her account.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        server.instaWebApi.register("carol", "pw1", "device1", "");
        type(R.id.enter_login_username, "carol");
        type(R.id.enter_login_pass, "pw2");
        click(R.id.submit_login_details);
        AppTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts nothing, and the activity stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Resets the toast so the wait below ends on the forgot-password reply rather than on the
        // earlier message.
        ShadowToast.reset();
        click(R.id.forgot_password);
        AppTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your account: carol, password: pw1", ShadowToast.getTextOfLatestToast());

        // The same form, now with the right password, opens the main screen.
        type(R.id.enter_login_pass, "pw1");
        click(R.id.submit_login_details);
        AppTest.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Dhanishthantaa_MainActivity_DD.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
