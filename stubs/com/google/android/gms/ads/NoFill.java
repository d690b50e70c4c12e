/* Stand-in for Google Mobile Ads (not used here): every load answers "no fill" through its listener, posted to the main looper. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load with "no fill", read from the listener that is set when the answer arrives. */
final class NoFill {
    interface ListenerSource {
        AdListener listener();
    }

    static void answer(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    private NoFill() {
    }
}
