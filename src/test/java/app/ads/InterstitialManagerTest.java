/*
 * Checks the counting in InterstitialManager. With adInterval 3, the first two showInterstitial
 * calls leave the main looper idle and the third posts work. Over two rounds, this shows the count
 * restarts after each interval call.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    @Test
    public void loadsAnAdOnTheIntervalsCallThenCountsFromZeroAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The counter fields are static, so they are set explicitly and leftovers from other tests
        // cannot shift the count.
        InterstitialManager.adInterval = 3;
        InterstitialManager.adCounter = 0;

        for (int round = 0; round < 2; round++) {
            InterstitialManager.showInterstitial(context);
            InterstitialManager.showInterstitial(context);
            assertTrue("no ad before the interval", shadowOf(Looper.getMainLooper()).isIdle());
            InterstitialManager.showInterstitial(context);
            assertFalse("an ad load on the interval's call", shadowOf(Looper.getMainLooper()).isIdle());
            // Draining the posted work leaves the looper idle for the next round's checks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
