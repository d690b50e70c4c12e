/* Stand-in for the OneSignal SDK (not used here): init calls do nothing; nothing is sent. */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
