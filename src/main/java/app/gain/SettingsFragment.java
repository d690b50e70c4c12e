/*
 * Settings screen with three actions picked by view id in onClick: open this app's store page, log
 * out after a confirmation, and copy the stored user code. Logout clears all shared preferences
 * through ApiClient.editor, deletes every row of the applcdb table, finishes the host activity and
 * starts Cchamdasi_AppInitActivity_CC.
 */
package app.gain;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.database.AccountDatabase;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppInitActivity_CC;
import com.alrorel.hamsavahini.R;

import common.util.ApiClient;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    public AccountDatabase dbHelper;
    public TextView userCodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cchamdasi_fragment_app_set, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dbHelper = new AccountDatabase(getActivity());
        userCodeView = view.findViewById(R.id.usr_un_code);
        // The code comes from the "Code" preference and shows as empty if that was never set.
        userCodeView.setText(new StringBuilder("User Code : ").append(ApiClient.getPreference("Code", "")).toString());
        view.findViewById(R.id.cnt_us).setOnClickListener(this);
        view.findViewById(R.id.ap_log_out).setOnClickListener(this);
        userCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cnt_us:
                // The store address is built from the installed package name, so it needs no
                // change if the package is renamed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(getContext().getPackageName()).toString()));
                startActivity(intent);
                break;
            case R.id.ap_log_out:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Logout");
                builder.setMessage("All your data will be gone, Continue?");
                // Not cancelable, so back or an outside tap does not close it; the user must
                // answer Yes or No.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.editor.clear();
                        // commit writes synchronously, so the cleared preferences are saved before
                        // the next screen starts.
                        ApiClient.editor.commit();
                        // Removes every row but keeps the table itself.
                        dbHelper.getReadableDatabase().execSQL("DELETE FROM applcdb");
                        // Finishing first removes the current activity, so back from the new
                        // screen does not return here.
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), Cchamdasi_AppInitActivity_CC.class));
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.usr_un_code:
                // Any failure, such as a missing clipboard service, is swallowed and no toast is
                // shown.
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("usr_code", ApiClient.getPreference("Code", ""));
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(), "Code Copied", Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {

                }
                break;
        }
    }
}
