/*
 * Shows a list of coin packs fetched from the server and an optional button that opens the store
 * web page. onViewCreated sets up a vertical list with dividers, shows the spinner and queues
 * getCoinsPrice. StoreResponseCallback then uses this fragment's public progressDialog,
 * recyclerView and rootView fields to close the spinner and either fill the list or show an
 * empty-state image. onCreateView sets the dialog and root view, and onViewCreated sets the list
 * before the call is queued, so all three exist before any reply comes.
 */
package app.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_StoreWebActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import common.util.ApiClient;
import app.config.AppConfig;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class StoreFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public KProgressHUD progressDialog;

    public StoreFragment() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_pp_mode:
                // Launches with request code 1, the code that onActivityResult below matches.
                startActivityForResult(Dhanishthantaa_StoreWebActivity_DD.newIntent(getActivity(), AppConfig.storeWebUrl), 1);
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5F);
        progressDialog.setCancellable(false);
        rootView = inflater.inflate(R.layout.dhanishthantaa_fragment_storeqq, container, false);
        return rootView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1, from the buy button, is matched. resultCode and data
        // are not checked.
        switch (requestCode) {
            case 1:
                int coins_balance = AppConfig.coinsBalance;
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.store_rview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), llm.getOrientation()));
        // The spinner is shown before the network check. The offline branch closes it at once, and
        // otherwise StoreResponseCallback closes it.
        progressDialog.show();
        if (AppConfig.isNetworkAvailable()) {
            Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
            Call<ResponseBody> call = apiService.getCoinsPrice("");
            // The callback keeps this fragment and works on its fields when the reply arrives.
            call.enqueue(new StoreResponseCallback(this));
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
        // Any buyMode other than 1 hides the button, and only mode 1 wires it to onClick.
        if (AppConfig.buyMode == 1) {
            view.findViewById(R.id.buy_pp_mode).setVisibility(View.VISIBLE);
            view.findViewById(R.id.buy_pp_mode).setOnClickListener(this);
        } else
            view.findViewById(R.id.buy_pp_mode).setVisibility(View.GONE);
    }
}
