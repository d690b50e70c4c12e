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

import f.a.k.l_2;
import f.l.a.d_2;
import f.t.c.h_2;
import f.u.v;

import k.g0;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;

public class ServicesFragment extends d_2 implements View.OnClickListener {
    public c.j.a.e_2 progressDialog;

    public AsyncHttpClient httpClient;

    public ViewPager viewPager;

    public PersistentCookieStore cookieStore;

    public JSONArray servicesJson;

    public TabPagerAdapter tabAdapter;

    @Override
    public View onCreateView(LayoutInflater _eb_inflater, ViewGroup _eb_container, Bundle _savedInstanceState) {
        httpClient = InstagramApi.getHttpClient();
        cookieStore = new PersistentCookieStore(getActivity());
        httpClient.setCookieStore(cookieStore);

        return _eb_inflater.inflate(R.layout.cchamdasi_fragment_app_usr_srvc, _eb_container, false);
    }

    @Override
    public void onViewCreated(@NonNull View service_view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(service_view, savedInstanceState);

        f.l.a.e_2 activity = getActivity();
        progressDialog = new c.j.a.e_2(activity);
        progressDialog.a(c.j.a.e_2.c_2.SPIN_INDETERMINATE);
        progressDialog.a("Please wait");
        progressDialog.a(false);
        progressDialog.f_3 = 2;
        progressDialog.a(0.5f);

        TabLayout tabLayout = (TabLayout) service_view.findViewById(R.id.page_1_tab);
        viewPager = (ViewPager) service_view.findViewById(R.id.pager_view_1);
        TextView global_cur_followers = (TextView) service_view.findViewById(R.id.cur_ur_flw);
        long followers = Long.valueOf(SocialUtils.apiVersion);
        global_cur_followers.setText(SocialUtils.formatCount(followers));
        tabLayout.setupWithViewPager(viewPager);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());

        if (v.b("username","").equals(v.b("or_username", "")))
            service_view.findViewById(R.id.s_v_card).setVisibility(View.VISIBLE);
        else
            service_view.findViewById(R.id.s_v_card).setVisibility(View.GONE);

        service_view.findViewById(R.id.s_v_card).setOnClickListener(this);

        Cchamdasi_SevReqList_CC service = v.c().create(Cchamdasi_SevReqList_CC.class);
        RequestSigner.addParam("user_device", v.b("device", "") );
        String SIGNED_DATA = RequestSigner.sign();

        if(!SocialUtils.isNetworkAvailable()){
            Toast.makeText(getActivity(), "Please check your Internet Connection",
                    Toast.LENGTH_LONG).show();
        }else{
            progressDialog.b();
            Call<g0> call = service.getServiceNodes(SIGNED_DATA);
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
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.l(LinearLayoutManager.VERTICAL);
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    l_2.a builder = new l_2.a(getActivity());
                    View inflated = layoutInflater.inflate(R.layout.cchamdasi_or_str_dg, null);
                    builder.a(inflated);

                    ImageView close_btn = inflated.findViewById(R.id.dig_close);
                    RecyclerView recyclerView = inflated.findViewById(R.id.s_order_list);
                    recyclerView.setNestedScrollingEnabled(false);
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
                    linearLayoutManager1.l(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager1);
                    recyclerView.a(new h_2(getContext(), linearLayoutManager1.U()));
                    recyclerView.setAdapter(new OrderListAdapter(servicesJson.getJSONObject(0).getJSONArray("slabs").toString(), 111, servicesJson.getJSONObject(0).getString("order"),
                            servicesJson.getJSONObject(0).getString("or_type"), servicesJson.getJSONObject(0).getString("per_unit"), servicesJson.getJSONObject(0).getString("suff"), getActivity()));
                    final l_2 dialog = builder.a();
                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch(JSONException e){

                }
        }

    }
}
