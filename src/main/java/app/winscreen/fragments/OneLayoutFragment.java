/*
 * A fragment that inflates the atibha_onelayout layout and keeps the inflated view in a public
 * field for other code to reach.
 */
package app.winscreen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrorel.hamsavahini.R;

public class OneLayoutFragment extends androidx.fragment.app.Fragment {

    /**
     * Null until onCreateView runs, and replaced each time the view is recreated.
     */
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the Fragment layout we defined before
        view = inflater.inflate(R.layout.atibha_onelayout, container, false);

        return view;
    }
}
