/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
