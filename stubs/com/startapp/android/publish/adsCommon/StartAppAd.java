/* Stand-in for the StartApp SDK (not used here): plain views, nothing is shown or sent. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /**
     * Shows nothing, unlike StartApp.
     */
    public static void showAd(Context context) {
    }
}
