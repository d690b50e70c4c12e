/* Stand-in for the OneSignal SDK (not used here): init calls do nothing; nothing is sent. */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        /**
         * Does nothing, so the opened handler is never called, unlike OneSignal.
         */
        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
    }
}
