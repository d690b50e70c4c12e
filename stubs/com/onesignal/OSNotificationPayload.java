/* Stand-in for the OneSignal SDK (not used here): init calls do nothing; nothing is sent. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
