/*
 * Closes the pending-media confirmation dialog without saving anything, reaching the dialog
 * through the fetch task's fragment.
 */
package app.account.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final MediaResponseListener responseListener;

    public CancelClickListener(MediaResponseListener listener) {
        responseListener = listener;
    }

    @Override
    public void onClick(View v) {
        responseListener.task.fragment.confirmDialog.dismiss();
    }
}
