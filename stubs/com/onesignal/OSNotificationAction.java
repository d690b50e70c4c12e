/* Stand-in for the OneSignal SDK (not used here): init calls do nothing; nothing is sent. */
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
