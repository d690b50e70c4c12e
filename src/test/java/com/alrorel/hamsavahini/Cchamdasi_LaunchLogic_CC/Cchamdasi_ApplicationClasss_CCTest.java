/*
 * Builds a OneSignal open result by hand, with a custom key in its payload and a pressed action
 * button, passes it to the application's NotificationOpenHandler, and checks through Robolectric's
 * captured log that exactly the two expected lines were written under the OneSignalExample tag, in
 * that order.
 */
package com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC;

import static org.junit.Assert.assertEquals;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Cchamdasi_ApplicationClasss_CCTest {

    @Test
    public void anOpenedNotificationLogsItsCustomKeyAndTheButtonPressed() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // JSONObject.put returns the same object, so the chained call leaves additionalData
        // holding the one key.
        result.notification.payload.additionalData = new JSONObject().put("customkey", "spring-sale");
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.ActionTaken;
        result.action.actionID = "open-store";
        // The handler is an inner class, so it has to be created on the running application
        // instance; the cast holds only while the test application is this class.
        Cchamdasi_ApplicationClasss_CC app = (Cchamdasi_ApplicationClasss_CC) RuntimeEnvironment.getApplication();

        app.new NotificationOpenHandler().notificationOpened(result);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            logged.add(item.msg);
        }
        // Equality on List.of compares both count and order, so an extra or reordered line under
        // the tag fails the test.
        assertEquals(List.of("customkey set with value: spring-sale", "Button pressed with id: open-store"), logged);
    }
}
