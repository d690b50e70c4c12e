/*
 * Shows the user's follower count and a tabbed pager of service packages loaded from the server.
 * onViewCreated builds the progress HUD and an empty TabPagerAdapter. It then signs a request
 * carrying the device id through RequestSigner and enqueues it with ServicesCallback. That
 * callback fills servicesJson and tabAdapter and finally sets the adapter on viewPager. A separate
 * card opens a dialog for the first service, and it is usable only after the callback has stored
 * servicesJson.
 */
package app.gain;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.accounts.OrderListAdapter;
import app.accounts.TabPagerAdapter;
import app.social.instagram.InstagramApi;
import app.social.instagram.RequestSigner;
import app.social.instagram.SocialUtils;

import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.kaopiz.kprogresshud.KProgressHUD;
import common.util.ApiClient;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class ServicesFragment extends Fragment implements View.OnClickListener {
    /**
     * Shown before the request is enqueued and dismissed by ServicesCallback on success, failure
     * or error status.
     */
    public KProgressHUD progressDialog;

    public AsyncHttpClient httpClient;

    public ViewPager viewPager;

    public PersistentCookieStore cookieStore;

    /**
     * Null until a successful reply; onClick relies on that null to ignore taps made too early.
     */
    public JSONArray servicesJson;

    /**
     * Created empty here and filled by ServicesCallback; the pager has no adapter until the
     * callback sets it.
     */
    public TabPagerAdapter tabAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        httpClient = InstagramApi.createClient();
        cookieStore = new PersistentCookieStore(getActivity());
        httpClient.setCookieStore(cookieStore);

        return inflater.inflate(R.layout.cchamdasi_fragment_app_usr_srvc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View service_view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(service_view, savedInstanceState);

        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);

        TabLayout tabLayout = service_view.findViewById(R.id.page_1_tab);
        viewPager = service_view.findViewById(R.id.pager_view_1);
        TextView followersView = service_view.findViewById(R.id.cur_ur_flw);
        followersView.setText(SocialUtils.formatCount(Long.valueOf(SocialUtils.followerCount)));
        // The tab strip is linked before the pager has an adapter, so tab titles appear only after
        // the callback attaches tabAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());

        // The card is visible only when the stored "username" preference equals "or_username".
        if (ApiClient.getPreference("username","").equals(ApiClient.getPreference("or_username", "")))
            service_view.findViewById(R.id.s_v_card).setVisibility(View.VISIBLE);
        else
            service_view.findViewById(R.id.s_v_card).setVisibility(View.GONE);

        // The listener is set either way; while the card is GONE it cannot be tapped.
        service_view.findViewById(R.id.s_v_card).setOnClickListener(this);

        Cchamdasi_SevReqList_CC service = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
        // RequestSigner keeps its parameters in a static list that sign() clears. This addParam
        // must come right before sign(), and any parameter added elsewhere but not yet signed
        // would be included too.
        RequestSigner.addParam("user_device", ApiClient.getPreference("device", "") );
        String request = RequestSigner.sign();

        // When offline, no request is made and the HUD is never shown, so the pager stays empty.
        if(!SocialUtils.isNetworkAvailable()){
            Toast.makeText(getActivity(), "Please check your Internet Connection",
                    Toast.LENGTH_LONG).show();
        }else{
            progressDialog.show();
            Call<ResponseBody> call = service.getServiceNodes(request);
            // The callback runs later and holds this fragment, reading its public fields.
            call.enqueue(new ServicesCallback(this));
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.s_v_card:
                // the service list has not been loaded yet
                if (servicesJson == null)
                    break;
                try{
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View dialogView = layoutInflater.inflate(R.layout.cchamdasi_or_str_dg, null);
                    builder.setView(dialogView);

                    ImageView closeButton = dialogView.findViewById(R.id.dig_close);
                    RecyclerView recyclerView = dialogView.findViewById(R.id.s_order_list);
                    recyclerView.setNestedScrollingEnabled(false);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
                    // Only the first service, index 0, is offered, with list type 111 and its
                    // slabs passed as a JSON string. An empty services array or a missing key
                    // throws JSONException and shows the toast below.
                    recyclerView.setAdapter(new OrderListAdapter(servicesJson.getJSONObject(0).getJSONArray("slabs").toString(), 111, servicesJson.getJSONObject(0).getString("order"),
                            servicesJson.getJSONObject(0).getString("or_type"), servicesJson.getJSONObject(0).getString("per_unit"), servicesJson.getJSONObject(0).getString("suff"), getActivity()));
                    // The dialog is created before the close listener so the anonymous class can
                    // capture it as a final reference.
                    final AlertDialog dialog = builder.create();
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch(JSONException e){
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
        }

    }
}
