/*
 * Handles a dialog button press by showing an interstitial ad. It shows the main activity's
 * preloaded ad when that ad is ready. Otherwise it loads a Facebook interstitial and opens the
 * final win screen, passing the user name, once that ad is closed or fails.
 */
package app.winscreen;

import android.content.Intent;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_FinalWinActivity_AA;
import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

import app.ads.AdConfig;

public class AdShowCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    /**
     * Gives access to the main activity, which owns the preloaded ad, the user name and the
     * context that starts the next screen.
     */
    public final Atibha_MainActivity_AA.ProfileImageTask holder;

    public AdShowCallback(final Atibha_MainActivity_AA.ProfileImageTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final com.afollestad.materialdialogs.MaterialDialog dialog,
                  final com.afollestad.materialdialogs.DialogAction action) {
        // A ready preloaded ad is shown directly, and this branch starts no activity.
        if (holder.mainActivity.interstitialAd.isLoaded()) {
            holder.mainActivity.interstitialAd.show();
        } else {
            // Built with the application context and the configured placement id, then loaded at
            // the end of this method.
            final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(
                    holder.mainActivity.getApplicationContext(),
                    AdConfig.facebookInterstitialId);
            interstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onAdLoaded(final com.facebook.ads.Ad ad) {
                    // Shows the ad as soon as it loads, so the user sees no second prompt.
                    interstitial.show();
                }

                @Override
                public void onError(final com.facebook.ads.Ad ad,
                                    final com.facebook.ads.AdError adError) {
                    // A failed load still moves the user on, so the flow never stops at the
                    // dialog.
                    final Intent intent = new Intent(holder.mainActivity, Atibha_FinalWinActivity_AA.class);
                    intent.putExtra("userName", holder.mainActivity.userName);
                    holder.mainActivity.startActivity(intent);
                }

                @Override
                public void onAdClicked(final com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(final com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(final com.facebook.ads.Ad ad) {      }

                @Override
                public void onInterstitialDismissed(final com.facebook.ads.Ad ad) {
                    // The same navigation as onError runs after the ad is dismissed, so both
                    // outcomes reach the final screen with the same extra.
                    final Intent intent = new Intent(holder.mainActivity, Atibha_FinalWinActivity_AA.class);
                    intent.putExtra("userName", holder.mainActivity.userName);
                    holder.mainActivity.startActivity(intent);
                }
            });
            interstitial.loadAd();
        }
    }
}
