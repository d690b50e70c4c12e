/* Stand-in for the StartApp SDK (not used here): plain views, nothing is shown or sent. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /**
     * Does nothing; the SDK initializes here.
     */
    public static void init(Context context, String developerId, String appId) {
    }
}
