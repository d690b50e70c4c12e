/*
 * Handles the Volley response for the likes request. Two patterns from AdConfig pick a picture URL
 * and a media id out of the page text, group 2 in each case. The values go into AppState with the
 * main activity's user name, and then a ProfileImageTask starts to use them.
 */
package app.winscreen;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

import app.ads.AdConfig;
import app.state.AppState;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecondUrlParseCallback implements com.android.volley.Response.Listener {
    public final Atibha_MainActivity_AA.LikesTask owner;

    public SecondUrlParseCallback(final Atibha_MainActivity_AA.LikesTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final Object result) {
        final Pattern urlPattern = Pattern.compile(AdConfig.secondUrlRegex);
        final Matcher urlMatcher = urlPattern.matcher((String) result);
        // No match gives an empty string, and new URL("") throws, which leaves pictureUrl null.
        final String url = (urlMatcher.find())
                ? urlMatcher.group(2)
                : "";
        try {
            AppState.pictureUrl = new URL(url.replace("\\u0026", "&"));
        } catch (final MalformedURLException e) {
            e.printStackTrace();
            AppState.pictureUrl = null;
        }

        final Pattern titlePattern = Pattern.compile(AdConfig.secondTitleRegex);
        final Matcher titleMatcher = titlePattern.matcher((String) result);
        final String mediaId = (titleMatcher.find()) ? titleMatcher.group(2) : "";

        AppState.accountName = owner.mainActivity.userName;
        AppState.mediaId = mediaId;

        // The task starts only after AppState has been filled, so it reads this response's values.
        owner.mainActivity.new ProfileImageTask().execute();
    }
}
