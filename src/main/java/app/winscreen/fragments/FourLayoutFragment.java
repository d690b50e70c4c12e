/*
 * A fragment whose view is the atibha_fourlayout layout, inflated fresh each time the view is
 * created, with no other logic.
 */
package app.winscreen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrorel.hamsavahini.R;

/**
 * Passing false lets the container supply layout params while the fragment manager attaches the
 * view.
 */
public class FourLayoutFragment extends androidx.fragment.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the Fragment layout we defined before
        return inflater.inflate(R.layout.atibha_fourlayout, container, false);
    }
}
