/*
 * Stand-in for the material-dialogs library's MaterialDialog (built on the old support library,
 * which can't sit beside AndroidX): a plain dialog with a title, a view and two buttons, each
 * handing the dialog and its button to a k_2 callback.
 */
package c.c.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class g_2 extends AlertDialog {

    /** A button's callback. */
    public interface k_2 {
        void a(g_2 dialog, b action);
    }

    public g_2(Context context, String title, View content, String positiveText, final k_2 onPositive,
               String negativeText, final k_2 onNegative) {
        super(context);
        setTitle(title);
        setView(content);
        setButton(BUTTON_POSITIVE, positiveText, (dialog, which) -> onPositive.a(this, b.POSITIVE));
        setButton(BUTTON_NEGATIVE, negativeText, (dialog, which) -> onNegative.a(this, b.NEGATIVE));
    }
}
