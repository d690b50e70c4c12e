package app.account.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Confirm action for the dialog built by MediaResponseListener. It closes the dialog, clears the
 * input and stores pendingMedia. A save result of 1 is shown as an update and anything else as an
 * addition.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final MediaResponseListener responseListener;

    public ConfirmClickListener(MediaResponseListener listener) {
        responseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The first .fragment is the fetch task and the second is the outer NewOrderFragment.
        responseListener.fragment.fragment.confirmDialog.dismiss();
        responseListener.fragment.fragment.linkInput.setText("");
        if (responseListener.fragment.fragment.dbHelper.saveMedia(
                responseListener.fragment.fragment.pendingMedia) == 1) {
            Toast.makeText(responseListener.fragment.fragment.getActivity(),
                    "Media successfully updated ",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(responseListener.fragment.fragment.getActivity(),
                    "Successfully added in Media List",
                    Toast.LENGTH_LONG).show();
        }
    }
}
