/*
 * Shows one purchasable plan list in a vertical, divided RecyclerView backed by BuyItemAdapter.
 * The list type and the serialized values are read from the fragment arguments while the layout is
 * inflated, so both fields are set before onViewCreated builds the adapter from them.
 */
package app.gain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.BuyItemAdapter;

import com.alrorel.hamsavahini.R;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;

public class PlanListFragment extends Fragment {
    /**
     * Stays -1 until onCreateView copies the "type" argument into it.
     */
    public int listType = -1;
    public String buyValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() must not be null here, or this throws; a Bundle without "type" yields 0
        // and one without "buy_values" yields null.
        listType = getArguments().getInt("type");
        buyValues = getArguments().getString("buy_values");
        return inflater.inflate(R.layout.cchamdasi_fragment_app_str_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.fl_rc_view);
        // With nested scrolling off, the list does not handle scroll gestures separately from a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation()));
        recyclerView.setAdapter(new BuyItemAdapter(listType, buyValues, getActivity()));

        // Only list type 103 reveals the header and its divider; every other type leaves them as
        // the layout defines them.
        if (listType == 103)
        {
            view.findViewById(R.id.flw_view_header).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_divider).setVisibility(View.VISIBLE);
        }
    }
}
