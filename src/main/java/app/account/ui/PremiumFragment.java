/*
 * Shows the signed-in username, a list of coin prices fetched from the server, and an optional buy
 * button that opens the store web page. The username comes in the "pre_user" argument, which
 * onCreateView reads. onViewCreated then sets up the list, shows the spinner and queues
 * getCoinsPrice, giving the reply to an OrderListCallback built with this fragment. The buy button
 * appears only when AppConfig.buyMode is 1.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

public class PremiumFragment extends Fragment implements View.OnClickListener {
    public String username;
    public View rootView;
    public RecyclerView recyclerView;
    public KProgressHUD progressDialog;

    public PremiumFragment() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_buy_pp_mode:
                // Opens the store web page at AppConfig.storeWebUrl and asks for a result under
                // request code 1.
                startActivityForResult(Dhanishthantaa_StoreWebActivity_DD.newIntent(getActivity(), AppConfig.storeWebUrl), 1);
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must hold a bundle here. If the "pre_user" key is missing this gives
        // null, which the label later shows as "Username : null".
        username = getArguments().getString("pre_user");

        // The spinner is set up here, before onViewCreated shows it. The user cannot cancel it,
        // and it dims the screen by half.
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5F);
        progressDialog.setCancellable(false);

        rootView = inflater.inflate(R.layout.dhanishthantaa_fragment_premiumqq, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tt_username = view.findViewById(R.id.show_tt_username);
        tt_username.setText(new StringBuilder("Username : ").append(username).toString());
        recyclerView = view.findViewById(R.id.pre_store_rview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), llm.getOrientation()));
        // The spinner is shown before the network check, and the offline branch closes it at once
        // along with a toast.
        progressDialog.show();
        if (AppConfig.isNetworkAvailable()) {
            Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
            Call<ResponseBody> call = apiService.getCoinsPrice("");
            // enqueue returns at once; the reply is passed to OrderListCallback later, not handled
            // in this method.
            call.enqueue(new OrderListCallback(this));
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
        // Any buyMode other than 1 hides the button. Only in mode 1 does it get this fragment as
        // its listener, so only then can clicks reach onClick.
        if (AppConfig.buyMode == 1) {
            view.findViewById(R.id.pre_buy_pp_mode).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pre_buy_pp_mode).setOnClickListener(this);
        } else
            view.findViewById(R.id.pre_buy_pp_mode).setVisibility(View.GONE);
    }
}
