package app.account.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.InterstitialManager;
import app.config.AppConfig;
import app.network.RequestParams2;

import c.d.b.l_2;
import c.d.b.o;
import c.d.b.p;
import c.d.b.t;
import c.d.b.v.i_2;
import c.j.a.e_2;
import c.n.a.u;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import f.u.v;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarnFragment extends Fragment implements View.OnClickListener {

    //define view
    public CardView noticeCard;
    public ImageView noticeImage;
    public TextView noticeText ;
    public Button earnButton;
    public Button checkButton;
    public Button earnCoinsButton;
    public SingleSelectToggleGroup selectionGroup;
    public static boolean attached;

    public e_2 progressDialog;


    public void openCampaignLink(final String type, final String mediaUrl, final String id)
    {
        final o rQueue = v.b(getActivity());
        String mediaURL = mediaUrl;
        final i_2 sr = new  i_2(0, mediaURL, new p.b() {

            @Override
            public void a(Object response) {
                String resp = (String) response;
                Pattern pattern;
                int mediaCurrentCount = -1;
                if(Integer.parseInt(type) == 1 )
                {
                    //follow campaign
                    pattern = Pattern.compile(AppConfig.followCountPattern);
                }
                else
                {
                    //like campaign
                    pattern = Pattern.compile(AppConfig.likeCountPattern);
                }
                Matcher matcher = pattern.matcher(resp);
                if (matcher.find() && AppConfig.isValidCount(matcher.group(2)))
                {
                    String countStr =  matcher.group(2);
                    if(countStr.contains("k") || countStr.contains("m"))
                    {
                        int valLen = countStr.length() ;
                        String subStr = countStr.substring(0,valLen-1);
                        double d = Double.parseDouble(subStr);
                        mediaCurrentCount =  (int)d ;
                    }
                    else
                    {
                        mediaCurrentCount =  Integer.parseInt(matcher.group(2)) ;
                    }
                }
                if(mediaCurrentCount>=0)
                {
                    if(AppConfig.isValidCount(String.valueOf(mediaCurrentCount)))
                    {
                        progressDialog.a();
                        //open campaign media link
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                        startActivity(intent);
                        // show check button
                        earnButton.setVisibility(View.GONE);
                        checkButton.setVisibility(View.VISIBLE);
                        // update target check button
                        checkButton.setTag(R.id.claim_type,type);
                        checkButton.setTag(R.id.claim_url,mediaUrl);
                        checkButton.setTag(R.id.claim_url_id,id);
                        checkButton.setTag(R.id.claim_url_pre_cnt,String.valueOf(mediaCurrentCount));
                    }
                    else
                    {
                        progressDialog.a();
                        earnButton.setVisibility(View.VISIBLE);
                        checkButton.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), " Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    progressDialog.a();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), " Something went to wrong with the campaign", Toast.LENGTH_LONG).show();
                }
            }
        }, new p.a() {
            @Override
            public void a(t error) {
                // follow redirects, report any other error
                l_2 response = error.a;
                if(response.a == 302 )
                {
                    String mediaUrl = response.c.get("location");
                    openCampaignLink(type,mediaUrl,id);
                }
                else
                {
                    progressDialog.a();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    AppConfig.showVolleyError(getActivity(),error);
                }
                rQueue.a();
            }
        }){
            @Override
            public Map<String,String> c()
            {
                Map<String,String>  params = new HashMap<String, String>();
                params.put("User-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Safari/537.36");
                return params;
            }
        };
        rQueue.a(sr);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.earn_activity)
        {
            InterstitialManager.showInterstitial(getContext());
            if( getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null )
            {
                Toast.makeText(getActivity(),"You should have official TikTok app in your device",Toast.LENGTH_LONG).show();
            }
            else
            {
                String type = earnButton.getTag().toString();
                progressDialog.b();
                //Get Campaign

                if( AppConfig.isNetworkAvailable() )
                {
                    Dhanishthantaa_WebApiInterface_DD apiService = v.d().create(Dhanishthantaa_WebApiInterface_DD.class);
                    RequestParams2.put("type",type);
                    RequestParams2.put("username", v.c("username1", ""));
                    Call<ResponseBody> call = apiService.getCampaignMedia(RequestParams2.build());
                    call.enqueue(new MediaCallback(this, type));
                }
                else
                {
                    progressDialog.a();
                    Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }

            }

        }
        else if(viewId == R.id.check_activity)
        {
            progressDialog.b();
                String type = (String) view.getTag(R.id.claim_type);
                String url = (String) view.getTag(R.id.claim_url);
                String id = (String) view.getTag(R.id.claim_url_id);
                String preCnt = (String) view.getTag(R.id.claim_url_pre_cnt);
                verifyCampaign(String.valueOf(type), url, id, preCnt);
        }
        else if(viewId == R.id.cus_notice_image){
            if (!AppConfig.bannerUrl.trim().equals("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.bannerUrl)));
                Call<ResponseBody> call ;

                if( AppConfig.isNetworkAvailable() )
                {
                    Dhanishthantaa_WebApiInterface_DD apiService = v.d().create(Dhanishthantaa_WebApiInterface_DD.class);
                    RequestParams2.put("username", v.c("username1", ""));

                    call = apiService.BannerClickEarnCoins(RequestParams2.build());

                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());

                                    if (jsonObject.optString("api_code").equals("200")) {

                                        progressDialog.a();

                                        int  credits = jsonObject.getJSONObject("api_data").getInt("tt_credits");
                                        AppConfig.isPremium = jsonObject.getJSONObject("api_data").getInt("is_premium");
                                        Dhanishthantaa_MainActivity_DD.creditsHandler.updateCredits(credits);
                                        Toast.makeText(getContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();

                                    } else {

                                        progressDialog.a();

                                        String error_msg = jsonObject.getString("error");
                                        Toast.makeText(getContext(), error_msg, Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {

                                    progressDialog.a();

                                }
                            }
                            progressDialog.a();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.a();
                            Toast.makeText(getContext(), "Network Failure", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        } else if (viewId == R.id.earncoins) {

            progressDialog.b();

            if( AppConfig.isNetworkAvailable() )
            {
                Dhanishthantaa_WebApiInterface_DD apiService = v.d().create(Dhanishthantaa_WebApiInterface_DD.class);
                RequestParams2.put("username", v.c("username1", ""));

                Call<ResponseBody> call = apiService.WatchAdEarnCoins(RequestParams2.build());

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());

                                if (jsonObject.optString("api_code").equals("200")) {

                                    progressDialog.a();

                                    int  credits = jsonObject.getJSONObject("api_data").getInt("tt_credits");
                                    AppConfig.isPremium = jsonObject.getJSONObject("api_data").getInt("is_premium");
                                    Dhanishthantaa_MainActivity_DD.creditsHandler.updateCredits(credits);
                                    Toast.makeText(getContext(), "Credit Successfully Added if payment successful ", Toast.LENGTH_LONG).show();

                                } else {

                                    progressDialog.a();

                                    String error_msg = jsonObject.getString("error");
                                    Toast.makeText(getContext(), error_msg, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {

                                progressDialog.a();
                            }
                        }
                        progressDialog.a();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.a();
                        Toast.makeText(getContext(), "Network Failure", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else
            {
                progressDialog.a();
                Toast.makeText(getContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();

        progressDialog = new e_2(context);
        progressDialog.a(e_2.c_2.SPIN_INDETERMINATE);
        progressDialog.a("Please wait");
        progressDialog.a(0.5f);
        progressDialog.a(false);

        return inflater.inflate(R.layout.dhanishthantaa_fragment_earn_activityqq, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Initializing View
        earnButton = view.findViewById(R.id.earn_activity);
        earnButton.setOnClickListener(this);
        earnCoinsButton = view.findViewById(R.id.earncoins);
        earnCoinsButton.setOnClickListener(this);
        checkButton = view.findViewById(R.id.check_activity);
        checkButton.setOnClickListener(this);
        checkButton.setVisibility(View.GONE);



        String textLyk = "Earn "+ AppConfig.likeCoins +" Coins";
        earnButton.setTag(0);
        earnButton.setText(textLyk);
        checkButton.setTag(0);
        selectionGroup = view.findViewById(R.id.earnSelectionMode);
        selectionGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                earnButton.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
                if(checkedId == R.id.radioLyk)
                {
                    String textLyk = "Earn "+ AppConfig.likeCoins +" Coins";
                    earnButton.setTag(0);
                    earnButton.setText(textLyk);
                    checkButton.setTag(R.id.claim_type,0);
                }
                else if(checkedId == R.id.radioFlw)
                {
                    String textFlw = "Earn "+ AppConfig.followCoins +" Coins";
                    earnButton.setTag(1);
                    earnButton.setText(textFlw);
                    checkButton.setTag(R.id.claim_type,1);
                }
            }
        });

        //New Notice Card
        noticeCard = (CardView) (view.findViewById(R.id.cus_notice_text));
        noticeImage = (ImageView) view.findViewById(R.id.cus_notice_image);
        noticeText = (TextView) view.findViewById(R.id.cus_notice_text_show);


        if(AppConfig.showNoticeText == 1){
            noticeCard.setVisibility(View.VISIBLE);
            noticeText.setText(AppConfig.noticeMessage);
        } else {
            noticeCard.setVisibility(View.GONE);
        }


        if (AppConfig.showNoticeImage == 1){
            if (!AppConfig.noticeImageUrl.equals("")) {
                noticeImage.setVisibility(View.VISIBLE);
                u.a().a(AppConfig.noticeImageUrl).a(noticeImage,null);
            }
        } else {
            noticeImage.setVisibility(View.GONE);
        }

        noticeImage.setOnClickListener(this);
        new Random().nextInt(3);



    }

    public void verifyCampaign(final String type, final String mediaUrl, final String id, final String preCount){
        final o rQueue = v.b(getActivity());
        String mediaURL = mediaUrl;
        final i_2 sr = new i_2(0, mediaURL, new p.b() {

            @Override
            public void a(Object response) {
                String resp = (String) response;
                Pattern pattern;
                int mediaCurrentCount = -1;
                int is_k = 0;
                if(Integer.parseInt(type) == 1 )
                {
                    pattern = Pattern.compile(AppConfig.followCountPattern);
                }
                else
                {
                    pattern = Pattern.compile(AppConfig.likeCountPattern);
                }
                Matcher matcher = pattern.matcher(resp);
                if (matcher.find() && AppConfig.isValidCount(matcher.group(2)))
                {
                    String countStr =  matcher.group(2);
                    if(countStr.contains("k") || countStr.contains("m"))
                    {
                        is_k = 1;
                        int valLen = countStr.length() ;
                        String subStr = countStr.substring(0,valLen-1);
                        double d = Double.parseDouble(subStr);
                        mediaCurrentCount =  (int)d ;
                    }
                    else
                    {
                        mediaCurrentCount =  Integer.parseInt(matcher.group(2)) ;
                    }
                }
                if(mediaCurrentCount>=0)
                {
                    if(AppConfig.isValidCount(String.valueOf(mediaCurrentCount)))
                    {
                        // credit when the count grew or is shown abbreviated (k/m)
                        int claimCredit = 0;
                        if(Integer.parseInt(String.valueOf(mediaCurrentCount)) > Integer.parseInt(preCount)  || is_k == 1)
                        {
                            claimCredit = 1;
                        }
                        submitAction(id, type, claimCredit);
                    }
                    else
                    {
                        progressDialog.a();
                        earnButton.setVisibility(View.VISIBLE);
                        checkButton.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), " Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    progressDialog.a();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), " Something went to wrong with the campaign", Toast.LENGTH_LONG).show();
                }

            }
        }, new p.a() {
            @Override
            public void a(t error) {
                // follow redirects, report any other error
                l_2 response = error.a;
                if(response.a == 302 )
                {
                    String mediaUrl = response.c.get("location");
                    verifyCampaign(type,mediaUrl,id, preCount);
                }
                else
                {
                    progressDialog.a();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    AppConfig.showVolleyError(getActivity(),error);
                }
                rQueue.a();
            }
        }){
            @Override
            public Map<String,String> c()
            {
                Map<String,String>  params = new HashMap<String, String>();
                params.put("User-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Safari/537.36");
                return params;
            }
        };
        rQueue.a(sr);

    }


    public void submitAction(String mediaId, String mediaType, int claimCredit) {
        if( AppConfig.isNetworkAvailable() ) {
            Call<ResponseBody> call ;

            Dhanishthantaa_WebApiInterface_DD apiService = v.d().create(Dhanishthantaa_WebApiInterface_DD.class);
            RequestParams2.put("username", v.c("username1", ""));
            RequestParams2.put("media_id", mediaId);
            RequestParams2.put("action_credit", String.valueOf(claimCredit));
            RequestParams2.put("type", mediaType);

            call = apiService.afterAction(RequestParams2.build());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if(jsonObject.optString("api_code").equals("200")) {
                                progressDialog.a();

                                int points = jsonObject.getJSONObject("api_data").getInt("points");
                                String msg = jsonObject.getJSONObject("api_data").getString("message");

                                ((Dhanishthantaa_MainActivity_DD) EarnFragment.this.getContext()).updateCredits(points);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                                earnButton.setVisibility(View.VISIBLE);
                                checkButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                progressDialog.a();
                                String msg = jsonObject.getString("error");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                                earnButton.setVisibility(View.VISIBLE);
                                checkButton.setVisibility(View.GONE);
                            }
                        }catch (Exception e)
                        {
                            progressDialog.a();
                            earnButton.setVisibility(View.VISIBLE);
                            checkButton.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        progressDialog.a();
                        earnButton.setVisibility(View.VISIBLE);
                        checkButton.setVisibility(View.GONE);
                        AppConfig.showResponseError(getActivity(),response.code());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.a();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Network Failure", Toast.LENGTH_LONG).show();

                }
            });
        }
        else
        {
            progressDialog.a();
            Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }

    }

}
