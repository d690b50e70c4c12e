package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_ApplicationClasss_CC;
import com.alrorel.hamsavahini.R;

/**
 * The app's settings. The splash overwrites them from its remote config; where that fetch fails
 * the app runs on these defaults, whose URLs all lead to the server_url setting.
 */
public class AdConfig {

    private static final String SERVER = Cchamdasi_ApplicationClasss_CC.appContext.getString(R.string.server_url);

    // Routing
    public static String enable = "true";
    public static String tagEnable = "false";
    public static String requiredVersion = "1.0";
    public static String updateLink = SERVER + "/update";
    public static String getData = SERVER + "/getData";
    public static String setData = "";
    public static String checkPi = SERVER + "/checkPi";
    /** Looked for in the IP-info answer (ipInfoJson). */
    public static String ipInfoMarker = "Google";
    public static String ipInfoJson = "";

    // Ad network ids
    public static String aAppId = "admob-app-id";
    public static String fAppId = "facebook-app-id";
    public static String sDeveloper = "startapp-developer-id";
    public static String sAppId = "startapp-app-id";
    public static String pNumber = "onesignal-project-number";
    public static String osId = "onesignal-app-id";
    public static String facebookBannerId = "facebook-banner";
    public static String facebookInterstitialId = "facebook-interstitial";
    public static String fbNativeAdId = "facebook-native";
    public static String admobBannerAdId = "admob-banner";
    public static String admobInterstitialId = "admob-interstitial";
    public static String admobRewardedId = "admob-rewarded";
    /** An interstitial on every interstitialInterval-th call, counting from interstitialStartCount. */
    public static int interstitialInterval = 3;
    public static int interstitialStartCount = 0;

    // Shortcuts on the second screen
    public static String hashtagVisibility = "true";
    public static String manualVisibility = "true";
    public static String autoLikesVisibility = "true";

    // Promotion dialog on the second screen
    public static String showPromotion = "false";
    public static String promoteLink = SERVER + "/promote";
    public static String appDialogTitle = "New App";
    public static String appDialogMessage = "Try our new app";

    // Page regexes (value in group 2): followers mode reads a profile page, likes mode a post page
    public static String urlRegex = "(\"profile_pic_url_hd\":\")([^\"]+)";
    public static String titleRegex = "(\"user\":\\{\"id\":\")([^\"]+)";
    public static String secondUrlRegex = "(\"display_url\":\")([^\"]+)";
    public static String secondTitleRegex = "(\"shortcode_media\":\\{\"id\":\")([^\"]+)";

    public static String setDataFanfollow = "";
    public static String keyKeyFanfollow = "";

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor prefsEditor;

    public AdConfig(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = sharedPreferences.edit();
    }
}
