package app.social.instagram;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_ApplicationClasss_CC;

import retrofit2.Response;

/**
 * The order screens' settings. The entry and account screens fill the account's values from the
 * server's user config; the post page patterns read the pages the order by link fetches.
 */
public class SocialUtils {

    /** Coins one comment costs. */
    public static int commentPrice = 0;
    /** The account's coin balance, as the main screen shows it. */
    public static String coinsBalance = "0";
    /** The order account's follower count. */
    public static String followerCount = "0";
    /** Payment mode of coin and diamond packs: 1 reports sales with setUsrSle, others with setUsrSlePP. */
    public static int pageSize = 1;
    /** JSON arrays of packs: coins, total_price, transaction_id. */
    public static String coinBuyValues = "[]";
    public static String diamondBuyValues = "[]";

    // Post page patterns: media id in group 2; shortcode, image, is_video and owner id in group 1
    public static String mediaIdPattern = "(\"shortcode_media\":\\{\"id\":\")([^\"]+)";
    public static String shortcodePattern = "\"shortcode\":\"([^\"]+)";
    public static String imageUrlPattern = "\"display_url\":\"([^\"]+)";
    public static String isVideoPattern = "\"is_video\":(true|false)";
    public static String ownerIdPattern = "\"owner\":\\{\"id\":\"([^\"]+)";

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) Cchamdasi_ApplicationClasss_CC.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Tells of a reply whose HTTP status is not a success. */
    public static void showHttpError(Response<?> response, Context context) {
        Toast.makeText(context, "Server error " + response.code() + ", please try again", Toast.LENGTH_LONG).show();
    }

    /** A count as Instagram shows it: 950, 1.2K, 3.4M. */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format(java.util.Locale.US, "%.1f%c", count / Math.pow(1000, exp), "KMBT".charAt(exp - 1));
    }
}
