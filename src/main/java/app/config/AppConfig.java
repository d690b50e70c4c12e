package app.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_ApplicationClasss_CC;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

/**
 * The settings of the coins screens. The sign-in reply (getLoginInfo) fills them; the screens read them.
 */
public class AppConfig {

    public static String deviceId = "";

    // Links and texts from the sign-in reply
    public static String faqUrl = "";
    public static String promoUrl = "";
    public static String helpLink = "";
    public static String otherUrl = "";
    public static String shareMessage = "";
    /** "0": the new-order form reads the page itself; else it asks the server (LocalDataGet). */
    public static String apiMode = "1";
    /** The web store's page (pp_link), and 1 to show its button (pp_show). */
    public static String storeWebUrl = "";
    public static int buyMode = 0;
    public static int isPremium = 0;
    public static int coinsBalance = 0;

    // Coins: the price of one like or follow ordered, the reward for one given
    public static int likeCoinRate = 0;
    public static int followerCoinRate = 0;
    public static int likeCoins = 0;
    public static int followCoins = 0;

    // Page regexes, the value in group 2
    public static String likeCountPattern = "";
    public static String followerCountPattern = "";
    public static String ownerRegex = "(\"id\":\")(\\d+)";
    public static String imageRegex = "";
    public static String nickNameRegex = "";
    public static String videoRegex = "(\"display_url\":\")([^\"]+)";
    public static String profileRegex = "(\"profile_pic_url_hd\":\")([^\"]+)";

    // The earn screen's notice: an image that links to bannerUrl, and a text
    public static int showNoticeImage = 0;
    public static String bannerUrl = "";
    public static String noticeImageUrl = "";
    public static int showNoticeText = 0;
    public static String noticeMessage = "";

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) Cchamdasi_ApplicationClasss_CC.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** A count as a page shows it: digits, or a short form such as 1.5k or 2m. */
    public static boolean isValidCount(String count) {
        return count != null && count.matches("\\d+(\\.\\d+)?[km]?");
    }

    public static void showVolleyError(Context context, VolleyError error) {
        showResponseError(context, error.networkResponse == null ? 0 : error.networkResponse.statusCode);
    }

    /** Tells of an HTTP status that is not a success; a success passes silently. */
    public static void showResponseError(Context context, int code) {
        if (code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE) {
            return;
        }
        String message = code == 0 ? "Please check your internet connection" : "Server error " + code + ", please try again";
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
