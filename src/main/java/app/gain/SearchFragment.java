/*
 * Shows a username search screen whose search button is handled by the host activity and whose
 * close button finishes that activity. The "acc_add_type_set" argument controls the close button:
 * "1" shows it, and any other value hides it.
 */
package app.gain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppLgActivity_CC;
import com.alrorel.hamsavahini.R;

public class SearchFragment extends Fragment {
    public String accountAddType;
    public EditText searchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument must be present, or the equals check in onViewCreated throws
        // NullPointerException.
        accountAddType = getArguments().getString("acc_add_type_set");
        return inflater.inflate(R.layout.cchamdasi_fragment_app_sr_lg, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchField = view.findViewById(R.id.srch_user);
        // The cast ties this fragment to Cchamdasi_AppLgActivity_CC; any other host throws
        // ClassCastException here.
        view.findViewById(R.id.srch_user_btn).setOnClickListener((Cchamdasi_AppLgActivity_CC) getActivity());
        ImageButton closeButton = view.findViewById(R.id.close_auth_frag);
        // INVISIBLE rather than GONE keeps the button's space, so the layout stays the same either
        // way.
        if (accountAddType.equals("1")) closeButton.setVisibility(View.VISIBLE);
        else closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
}
