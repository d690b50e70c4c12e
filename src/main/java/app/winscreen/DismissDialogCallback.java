/*
 * A dialog button callback that only closes the dialog it belongs to.
 */
package app.winscreen;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

public class DismissDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    /**
     * The holder argument is accepted but never stored or used.
     */
    public DismissDialogCallback(final Atibha_MainActivity_AA.ProfileImageTask holder) {
    }

    @Override
    public void onClick(final com.afollestad.materialdialogs.MaterialDialog dialog,
                  final com.afollestad.materialdialogs.DialogAction action) {
        dialog.dismiss();
    }
}
