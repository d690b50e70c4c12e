/*
 * Supplies a dialog button listener whose click handler does nothing.
 */
package app.winscreen;

import android.content.DialogInterface;

public final class DismissClickListener implements
        android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Do nothing
    }
}
