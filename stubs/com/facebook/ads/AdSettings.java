/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

public class AdSettings {
    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }

    /**
     * The mode is ignored here; the SDK applies it.
     */
    public static void setMultiprocessSupportMode(MultiprocessSupportMode mode) {
    }
}
