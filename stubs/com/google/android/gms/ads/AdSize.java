/* Stand-in for Google Mobile Ads (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
