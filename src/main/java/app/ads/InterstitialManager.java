/*
 * Counts calls to showInterstitial and, when the count reaches adInterval, loads a Facebook
 * interstitial and shows it once loaded. On a Facebook error it loads an AdMob interstitial, and
 * if that fails to load it shows a StartApp ad. The counter is static, so all callers in the
 * process share one count.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class InterstitialManager {

    /**
     * Both values are read from AdConfig when the class is first loaded.
     */
    public static int adInterval = AdConfig.interstitialInterval;
    /**
     * A start above zero makes the first ad come sooner: with interval 5 and start 3, the second
     * call reaches 5.
     */
    public static int adCounter = AdConfig.interstitialStartCount;

    public static void showInterstitial(final Context context) {
        adCounter = adCounter + 1;

        // Only an exact match triggers; after the reset to 0, an ad attempt follows every
        // adInterval calls.
        if (adCounter == adInterval) {
            final InterstitialAd interstitialAd = new InterstitialAd(context, AdConfig.facebookInterstitialId);
            // Reset before loading, so a failed load still uses up this turn.
            adCounter = 0;
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook failed: fall back to AdMob

                    final com.google.android.gms.ads.InterstitialAd admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                    admobInterstitialAd.setAdUnitId(AdConfig.admobInterstitialId);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobInterstitialAd.loadAd(adRequest);

                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The AdMob ad is shown only once it has loaded.
                            admobInterstitialAd.show();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // AdMob failed as well: fall back to StartApp
                            StartAppAd.showAd(context);

                        }


                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook ad is shown only once it has loaded.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading runs in the background; display happens in onAdLoaded or a fallback starts
            // in onError.
            interstitialAd.loadAd();
        }

    }

}
