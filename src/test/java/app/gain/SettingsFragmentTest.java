/*
 * Tests the settings fragment of Cchamdasi_MainActivity_CC. It seeds a user code and a stored
 * account, then checks that tapping the code copies it and that the contact button opens the app's
 * store page. Confirmed logout must clear all preferences, empty applcdb, finish the activity and
 * start Cchamdasi_AppInitActivity_CC.
 */
package app.gain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppInitActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_MainActivity_CC;
import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.AccountDatabase;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ServerTest {

    @After
    public void tearDown() {
        Cchamdasi.reset();
    }

    @Test
    public void settingsShowAndCopyTheCodeOpenTheStoreAndLogOut() throws Exception {
        // Seeded before the screen opens, because the settings view reads the code when it is
        // created.
        preferences.edit().putString("Code", "CC0042").putString("username", "alice").commit();
        AccountDatabase accounts = new AccountDatabase(RuntimeEnvironment.getApplication());
        // A row is inserted directly so that logout has stored account data to delete.
        accounts.getWritableDatabase().execSQL("INSERT INTO applcdb (username, user_id) VALUES (?, ?)", new Object[]{"alice", "1001"});
        Cchamdasi_MainActivity_CC main = Cchamdasi.openMain();
        main.findViewById(R.id.main_settings).performClick();
        // Attaches the settings fragment synchronously so its views can be found right away.
        main.getSupportFragmentManager().executePendingTransactions();

        TextView code = main.findViewById(R.id.usr_un_code);
        assertEquals("User Code : CC0042", code.getText().toString());
        code.performClick();
        // The clipboard gets the bare code, without the "User Code : " prefix shown in the view.
        assertEquals("CC0042", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.cnt_us).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The contact button sends a view intent to the app's own store listing.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.alrorel.hamsavahini", store.getDataString());

        main.findViewById(R.id.ap_log_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout work runs on the main looper, so it is idled before the cleared state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getAll().isEmpty());
        assertEquals(0, DatabaseUtils.queryNumEntries(accounts.getReadableDatabase(), "applcdb"));
        assertTrue(main.isFinishing());
        assertEquals(Cchamdasi_AppInitActivity_CC.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
