/* Stand-in for Google Mobile Ads (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }

    /**
     * Returns a new instance on each call; the SDK hands out a singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
