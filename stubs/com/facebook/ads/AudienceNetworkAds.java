/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    /**
     * Always false, unlike the SDK's real process check.
     */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
