/*
 * Walks the app from its launcher screen the way a user's device would, one started activity after
 * another, until no new screen opens for a while. Each round advances the main looper by 50 ms of
 * its clock, sleeps briefly in real time, and then builds any activity that the current screen
 * started. Every new screen restarts a shorter quiet period, so the run ends 5 s after the last
 * screen opened, or 15 s after the splash if it opens nothing.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_SplashScreen_CC;

import testsupport.AppTest;

/**
 * Starts the app in Robolectric against the stand-in server that is already running: the
 * Application class and the launcher activity, then each screen it opens, and prints the screen
 * it reaches. Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTest.prepare();
        Activity screen = Robolectric.buildActivity(Cchamdasi_SplashScreen_CC.class).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName());
        // The splash gets 15 s of real time to open its next screen; each later screen gets 5 s.
        long quietUntil = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < quietUntil) {
            // A condition that already holds makes waitUntil run exactly one 50 ms looper round
            // and return, so this line only moves the main looper's clock forward.
            AppTest.waitUntil(() -> true);
            // Real time for work on other threads, such as replies from the server, to finish
            // before the next round.
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // built only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are passed over and do not reset
            // the quiet period.
            if (next != null && next.getComponent() != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity,
                // which ends the run.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Opened " + screen.getClass().getSimpleName());
                // For example, a screen opened at 9 s into the run moves the end to 14 s.
                quietUntil = System.currentTimeMillis() + 5_000;
            }
        }
        System.out.println("Reached " + screen.getClass().getSimpleName());
    }
}
