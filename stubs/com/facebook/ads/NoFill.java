/* Stand-in for Facebook Audience Network (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load with "no fill", read from the listener that is set when the answer arrives. */
final class NoFill {
    interface ListenerSource {
        AdListener listener();
    }

    static void answer(final Ad ad, final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }

    private NoFill() {
    }
}
