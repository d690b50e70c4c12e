/*
 * Volley error listener for the followers request whose handler is empty, so an error leaves
 * AppState unchanged and starts no further task.
 */
package app.winscreen;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

public class ErrorCallback implements com.android.volley.Response.ErrorListener {
    public ErrorCallback(final Atibha_MainActivity_AA.FollowersTask owner) {
    }

    @Override
    public void onErrorResponse(final com.android.volley.VolleyError error) {
    }
}
