/*
 * Sets up process-wide state when the app starts: shared preference handles in
 * Cchamdasi_Utilities_CC, a static context, the Audience Network ads SDK and OneSignal push
 * notifications. attachBaseContext runs before onCreate and installs MultiDex first, so classes
 * from secondary dex files can load before any SDK starts. The inner NotificationOpenHandler is
 * handed to OneSignal in onCreate and only logs what it finds in an opened notification.
 */
package com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import app.common.Cchamdasi_Utilities_CC;
import androidx.multidex.MultiDex;

import org.json.JSONObject;

public class Cchamdasi_ApplicationClasss_CC extends Application{

    /**
     * Assigned in onCreate, so it reads null for anything that runs before the Application's
     * onCreate.
     */
    public static Context appContext;

    public class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String customKey;

            if (data != null) {
                // optString with a null fallback returns null when "customkey" is absent, which
                // skips the log line.
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
            // ActionTaken means a notification button was pressed, as opposed to the notification
            // body being tapped.
            if (actionType == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }



    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // The null checks keep any handles already set, so both fields end up pointing at the same
        // default preferences file.
        if (Cchamdasi_Utilities_CC.startupPreferences == null) {
            Cchamdasi_Utilities_CC.startupPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            Cchamdasi_Utilities_CC.startupEditor = Cchamdasi_Utilities_CC.startupPreferences.edit();
            Cchamdasi_Utilities_CC.startupEditor.apply();
        }
        if (Cchamdasi_Utilities_CC.appPreferences == null) {
            Cchamdasi_Utilities_CC.appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            Cchamdasi_Utilities_CC.appEditor = Cchamdasi_Utilities_CC.appPreferences.edit();
            Cchamdasi_Utilities_CC.appEditor.apply();
        }


        appContext = this;
        // Replaces the VM policy with a builder that has no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        AudienceNetworkAds.initialize(this);
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenHandler()).autoPromptLocation(true).init();
        // In the Audience Network's own process nothing more is done; only other processes turn
        // multiprocess support off.
        if (AudienceNetworkAds.isInAdsProcess(Cchamdasi_ApplicationClasss_CC.this))
        {

        }
        else
        {
            AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        }
    }
}
