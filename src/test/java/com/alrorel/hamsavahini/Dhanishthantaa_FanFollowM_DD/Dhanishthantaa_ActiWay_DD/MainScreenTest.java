/*
 * Signs an account in through the splash against the test server, builds the main activity from
 * the intent the splash started, and checks the coin label and the fragment each bottom button
 * puts into main_container. signIn is public and static so other tests can reuse it. It idles the
 * main looper before returning, so posted fragment work and the credit display are done by then.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.ui.EarnFragment;
import app.account.ui.OrderFragment;
import app.account.ui.StoreFragment;
import testsupport.ServerTest;

/** The main screen: the credits, and its four screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

    /** Signs this account in through the splash and opens the main screen it leads to. */
    public static Dhanishthantaa_MainActivity_DD signIn(SharedPreferences preferences, String username, String password) throws Exception {
        Dhanishthantaa_AppSplashActivity_DD splash = SignInTest.start(preferences, username, password);
        Dhanishthantaa_MainActivity_DD main = Robolectric.buildActivity(Dhanishthantaa_MainActivity_DD.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment screen(Dhanishthantaa_MainActivity_DD main, int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads whatever fragment now sits in main_container, so a click that replaces nothing
        // returns the earlier fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void showsCreditsAndSwitchesScreens() throws Exception {
        // register returns the server-side user, whose credits field sets what sign-in reports; 35
        // is shown as "Coins: 35".
        server.instaWebApi.register("carol", "pw1", "dev", "").credits = 35;
        Dhanishthantaa_MainActivity_DD main = signIn(preferences, "carol", "pw1");
        TextView credits = main.findViewById(R.id.main_credits);
        assertEquals("Coins: 35", credits.getText().toString());

        assertTrue(screen(main, R.id.main_order) instanceof OrderFragment);
        assertTrue(screen(main, R.id.main_store) instanceof StoreFragment);
        Fragment premium = screen(main, R.id.main_premium);
        // The premium screen is not checked by class here; its username line shows that it
        // received the signed-in account.
        assertEquals("Username : carol", ((TextView) premium.getView().findViewById(R.id.show_tt_username)).getText().toString());
        assertTrue(screen(main, R.id.main_earn) instanceof EarnFragment);

        // creditsHandler is static and updates the label already on screen, so the text changes
        // from 35 to 41 without a new sign-in.
        Dhanishthantaa_MainActivity_DD.creditsHandler.updateCredits(41);
        assertEquals("Coins: 41", credits.getText().toString());
    }
}
