/*
 * Shows a vertical, divided list of price entries for one order type, with an optional description
 * header. newInstance packs the prices, type codes, cost, description and suffix into the
 * arguments. onCreateView unpacks them into fields, and onViewCreated hands them to
 * OrderListAdapter. Build the fragment through newInstance, because the argument reads assume
 * every key is present.
 */
package app.gain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.OrderListAdapter;

import com.alrorel.hamsavahini.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PriceListFragment extends Fragment {
    /**
     * Holds -1 until onCreateView reads the "type" argument.
     */
    public int orderType = -1;
    public String prices;
    public String bType;
    public String oType;
    public String cost;
    public String suffix;

    public static PriceListFragment newInstance(JSONArray prices, int orderType, String bType, String oType, String cost, String description, String suffix){
        PriceListFragment fragment = new PriceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",orderType);
        // The array is stored as its JSON text, and that text, not a parsed array, is what the
        // adapter receives.
        bundle.putString("prices",prices.toString());
        bundle.putString("b_type",bType);
        bundle.putString("o_type",oType);
        bundle.putString("cost",cost);
        bundle.putString("ser_dsc",description);
        bundle.putString("suff", suffix);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is not null-checked, so a fragment created without newInstance throws here.
        orderType = getArguments().getInt("type");
        prices = getArguments().getString("prices");
        bType = getArguments().getString("b_type");
        oType = getArguments().getString("o_type");
        cost = getArguments().getString("cost");
        suffix = getArguments().getString("suff");
        return inflater.inflate(R.layout.cchamdasi_fragment_app_or, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.flw_rv2);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        try {
            // If the adapter throws JSONException on the price text, the list is left without an
            // adapter and shows nothing.
            recyclerView.setAdapter(new OrderListAdapter(prices, orderType, bType, oType, cost, suffix, getActivity()));
        } catch (JSONException ignored) {
        }
        // The footer is hidden on every list, whatever the type.
        view.findViewById(R.id.fl_view_footer2).setVisibility(View.GONE);
        // the description header is only shown for "d" lists that have one
        if(bType.equals("d") && !(getArguments().getString("ser_dsc").equals(""))){
            view.findViewById(R.id.flw_header2).setVisibility(View.VISIBLE);
            TextView descriptionView = view.findViewById(R.id.flw_header2).findViewById(R.id.desc_srvc);
            // The description text is read straight from the arguments; it is never copied into a
            // field.
            descriptionView.setText(getArguments().getString("ser_dsc"));
        } else view.findViewById(R.id.flw_header2).setVisibility(View.GONE);
    }
}
