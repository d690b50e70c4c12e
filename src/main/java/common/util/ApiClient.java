/*
 * Static helpers shared by all screens. getRetrofit builds one client on first use and returns
 * that same client on every later call. getPreference and editor read and write the shared
 * preferences. newRequestQueue gives a fresh Volley queue on each call, and openPlayStore opens
 * this app's store page.
 */
package common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_ApplicationClasss_CC;
import com.alrorel.hamsavahini.R;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.common.Cchamdasi_Utilities_CC;
import retrofit2.Retrofit;

/**
 * The app's shared access to its backend and its stored values: one Retrofit on the
 * server_url setting, Volley queues, and the default preferences that the Application class
 * opened in Cchamdasi_Utilities_CC.
 */
public class ApiClient {

    /**
     * Copied once, when ApiClient is first loaded, so Cchamdasi_Utilities_CC.appEditor must
     * already be set by then; a later change of appEditor is not seen here.
     */
    public static SharedPreferences.Editor editor = Cchamdasi_Utilities_CC.appEditor;

    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // server_url is read only on this first build; later calls return the cached client with
        // that base URL.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Cchamdasi_ApplicationClasss_CC.appContext.getString(R.string.server_url))
                    // Callbacks run on the main thread, as Retrofit does on a device
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }

    public static String getPreference(String key, String defaultValue) {
        // Reads strings only; a key stored as another type, such as credit as an int, makes
        // getString throw ClassCastException.
        return Cchamdasi_Utilities_CC.appPreferences.getString(key, defaultValue);
    }

    public static RequestQueue newRequestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }

    public static void openPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: link needs a store app to handle it; without one,
            // ActivityNotFoundException falls back to the store's web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
