/*
 * Volley error listener for the likes request that tells the user, in a long toast, to make the
 * post public.
 */
package app.winscreen;

import android.widget.Toast;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

public class ToastErrorCallback implements com.android.volley.Response.ErrorListener {
    public final Atibha_MainActivity_AA.LikesTask owner;

    public ToastErrorCallback(final Atibha_MainActivity_AA.LikesTask owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(final com.android.volley.VolleyError error) {
        // Shows the same message for every failure, whatever the VolleyError holds.
        Toast.makeText(owner.mainActivity, "Your Post is Private Please Make It Public", Toast.LENGTH_LONG).show();
    }
}
