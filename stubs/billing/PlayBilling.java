/*
 * Stand-in for the app store's billing service (not available here): every purchase answers
 * unpaid. Only a test's own call (setPaidForTest) may make it answer paid.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PlayBilling {

    public interface Listener {
        void onPurchased(String productId, String purchaseToken);

        void onPurchaseFailed(String productId);
    }

    private static boolean paid;

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** Answers on the main thread, as the store's purchase screen does when it closes. */
    public static void purchase(Activity activity, final String productId, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPurchased(productId, UUID.randomUUID().toString());
            } else {
                listener.onPurchaseFailed(productId);
            }
        });
    }

    private PlayBilling() {
    }
}
