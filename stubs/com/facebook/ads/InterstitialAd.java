/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> adListener);
    }

    /**
     * Always false and shows nothing, unlike the SDK.
     */
    public boolean show() {
        return false;
    }
}
