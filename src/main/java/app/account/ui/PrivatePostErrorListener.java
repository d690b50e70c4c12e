/*
 * Handles any failure of the direct-path page request by closing the progress overlay and telling
 * the user to make the post public, whatever the actual error was.
 */
package app.account.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PrivatePostErrorListener implements Response.ErrorListener {
    public final NewOrderFragment.MediaFetchTask task;

    public PrivatePostErrorListener(NewOrderFragment.MediaFetchTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        task.fragment.progressDialog.dismiss();
        Toast.makeText(task.fragment.getActivity(),
                "Your Post is Private Please Make It Public",
                Toast.LENGTH_LONG).show();
    }
}
