/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
