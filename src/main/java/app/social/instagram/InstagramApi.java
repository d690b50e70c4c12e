package app.social.instagram;

import com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC.Cchamdasi_ApplicationClasss_CC;
import com.alrorel.hamsavahini.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/** Instagram's private API, at the address of the server_url setting. */
public class InstagramApi {

    public static AsyncHttpClient createClient() {
        return new AsyncHttpClient();
    }

    /**
     * Fetches one page of an account's posts: status, items, next_max_id while more remain. An
     * empty maxId asks for the first page.
     */
    public static void getUserFeed(String userId, String maxId, PersistentCookieStore cookieStore, AsyncHttpClient client,
                                   JsonHttpResponseHandler handler) throws UnsupportedEncodingException, JSONException {
        client.setCookieStore(cookieStore);
        RequestParams params = new RequestParams();
        if (!maxId.equals("")) {
            params.put("max_id", maxId);
        }
        String server = Cchamdasi_ApplicationClasss_CC.appContext.getString(R.string.server_url);
        client.get(server + "/api/v1/feed/user/" + URLEncoder.encode(userId, "UTF-8") + "/", params, handler);
    }
}
