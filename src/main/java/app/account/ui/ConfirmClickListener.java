/*
 * Handles the confirm button of the direct-path confirmation dialog by closing the dialog,
 * clearing the link field and saving the fragment's pending media item to the local database, then
 * telling the user whether the item was updated or added.
 */
package app.account.ui;

import android.view.View;
import android.widget.Toast;

public class ConfirmClickListener implements View.OnClickListener {
    public final MediaResponseListener responseListener;

    public ConfirmClickListener(MediaResponseListener listener) {
        responseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // task is the fetch task and task.fragment is the outer NewOrderFragment.
        responseListener.task.fragment.confirmDialog.dismiss();
        // Clearing the input here means the next submit starts from an empty field.
        responseListener.task.fragment.linkInput.setText("");
        // pendingMedia is read when the button is clicked, so it is whatever MediaResponseListener
        // stored last; a return value of 1 gets the updated message, and any other value gets the
        // added message.
        if (responseListener.task.fragment.dbHelper.saveMedia(
                responseListener.task.fragment.pendingMedia) == 1) {
            Toast.makeText(responseListener.task.fragment.getActivity(),
                    "Media successfully updated ",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(responseListener.task.fragment.getActivity(),
                    "Successfully added in Media List",
                    Toast.LENGTH_LONG).show();
        }
    }
}
