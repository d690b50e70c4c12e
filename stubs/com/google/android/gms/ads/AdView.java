/* Stand-in for Google Mobile Ads (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always fails with ERROR_CODE_NO_FILL; the unit id and size are ignored.
     */
    public void loadAd(AdRequest adRequest) {
        NoFill.answer(() -> adListener);
    }
}
