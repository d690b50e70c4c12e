/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always fails with no fill; the SDK would request an ad.
     */
    public void loadAd() {
        NoFill.answer(this, () -> adListener);
    }
}
