/*
 * Runs an earn screen where the user picks a like or follow mode, asks the server for a campaign,
 * opens that campaign's media page and later checks whether the page's count has grown before
 * reporting the action for credit. The flow has two phases. The earn button requests a campaign
 * through MediaCallback, which calls openCampaignLink. That method scrapes the current count,
 * opens the link and stores the type, URL, id and starting count as keyed tags on the check
 * button. The check button then hands those tags to verifyCampaign, which scrapes again and calls
 * submitAction. The shared progressDialog is shown when each flow starts and dismissed on every
 * end path. The same click handler also serves a notice banner and a watch-ad reward call.
 */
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

import app.ads.InterstitialManager;
import app.config.AppConfig;
import app.telemetry.EventLogger;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import common.util.ApiClient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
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
    /**
     * Static, so it is shared by every instance of this fragment; onAttach sets it true and
     * onDetach sets it false.
     */
    public static boolean attached;

    /**
     * Created in onCreateView, so every click path that shows or dismisses it relies on the view
     * having been created first.
     */
    public KProgressHUD progressDialog;


    /**
     * Fetches the campaign page and reads its current follower or like count: type "1" selects the
     * follower pattern and any other number the like pattern. If a count is found, it opens the
     * page and arms the check button with that count as the baseline. Each call builds its own
     * request queue, and MediaCallback's success path leaves dismissing the progress dialog to
     * this method.
     */
    public void openCampaignLink(final String type, final String mediaUrl, final String id)
    {
        final RequestQueue rQueue = ApiClient.newRequestQueue(getActivity());
        final StringRequest request = new  StringRequest(Request.Method.GET, mediaUrl, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The queue serves only this one request, so it is stopped as soon as the page
                // arrives.
                rQueue.stop();
                Pattern pattern;
                int mediaCurrentCount = -1;
                // type must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException on anything else.
                if(Integer.parseInt(type) == 1 )
                {
                    //follow campaign
                    pattern = Pattern.compile(AppConfig.followerCountPattern);
                }
                else
                {
                    //like campaign
                    pattern = Pattern.compile(AppConfig.likeCountPattern);
                }
                Matcher matcher = pattern.matcher(response);
                // The count comes from capture group 2 of the configured pattern and is used only
                // when AppConfig.isValidCount accepts that text.
                if (matcher.find() && AppConfig.isValidCount(matcher.group(2)))
                {
                    String countStr =  matcher.group(2);
                    // An abbreviated count loses its last character and keeps only the leading
                    // number. For example, "1.5k" becomes "1.5", then 1.5, and the int cast gives
                    // 1, while a plain "250" is parsed as 250.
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
                // -1 is the starting value, so it still stands here whenever the pattern found
                // nothing or the count was rejected.
                if(mediaCurrentCount>=0)
                {
                    // The normalised number is checked again as text, because it can differ from
                    // the matched string; "1.5k" is checked as "1" at this point.
                    if(AppConfig.isValidCount(String.valueOf(mediaCurrentCount)))
                    {
                        progressDialog.dismiss();
                        //open campaign media link
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaUrl));
                        // The page opens outside this screen before the buttons swap, so the user
                        // returns to find the check button waiting.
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
                        progressDialog.dismiss();
                        earnButton.setVisibility(View.VISIBLE);
                        checkButton.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), " Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    progressDialog.dismiss();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), " Something went to wrong with the campaign", Toast.LENGTH_LONG).show();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // follow redirects, report any other error
                NetworkResponse response = error.networkResponse;
                // Only HTTP 302 is followed: the Location header becomes the new URL and the whole
                // fetch restarts with a fresh queue. Every other error, including other redirect
                // codes, resets to the earn button.
                if(response != null && response.statusCode == HttpURLConnection.HTTP_MOVED_TEMP )
                {
                    String mediaUrl = response.headers.get("location");
                    openCampaignLink(type,mediaUrl,id);
                }
                else
                {
                    progressDialog.dismiss();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    AppConfig.showVolleyError(getActivity(),error);
                }
                // This queue is stopped on both paths, because a redirect retry uses a queue of
                // its own.
                rQueue.stop();
            }
        }){
            @Override
            public Map<String,String> getHeaders()
            {
                Map<String,String>  params = new HashMap<String, String>();
                // Every request carries a fixed desktop browser User-agent header, and the count
                // patterns run against whatever page the server returns for it.
                params.put("User-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Safari/537.36");
                return params;
            }
        };
        rQueue.add(request);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onClick(View view) {
        // Routes all clicks by view id: earn, check, notice image and the watch-ad button.
        int viewId = view.getId();
        if(viewId == R.id.earn_activity)
        {
            // The interstitial is requested on every earn click, before the installed-app check.
            InterstitialManager.showInterstitial(getContext());
            // A campaign is requested only when a launch intent exists for the named package;
            // otherwise only the toast is shown.
            if( getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android") == null )
            {
                Toast.makeText(getActivity(),"You should have official TikTok app in your device",Toast.LENGTH_LONG).show();
            }
            else
            {
                // The tag is the Integer 0 or 1 set in onViewCreated or by the mode toggle, so
                // toString yields "0" or "1" as the campaign type.
                String type = earnButton.getTag().toString();
                progressDialog.show();
                //Get Campaign

                if( AppConfig.isNetworkAvailable() )
                {
                    Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                    // Entries are added to EventLogger first, and buildRequest then turns them
                    // into the body of the API call.
                    EventLogger.addEntry("type",type);
                    EventLogger.addEntry("username", ApiClient.getPreference("username1", ""));
                    Call<ResponseBody> call = apiService.getCampaignMedia(EventLogger.buildRequest());
                    // The type goes to MediaCallback so it can pass the same type on to
                    // openCampaignLink.
                    call.enqueue(new MediaCallback(this, type));
                }
                else
                {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }

            }

        }
        else if(viewId == R.id.check_activity)
        {
            // The check button stays until verifyCampaign or submitAction reaches an end path, and
            // each of those dismisses this dialog.
            progressDialog.show();
                // The tags are read from the clicked view, which is the check button armed by
                // openCampaignLink, and each is cast to String.
                String type = (String) view.getTag(R.id.claim_type);
                String url = (String) view.getTag(R.id.claim_url);
                String id = (String) view.getTag(R.id.claim_url_id);
                String preCnt = (String) view.getTag(R.id.claim_url_pre_cnt);
                verifyCampaign(type, url, id, preCnt);
        }
        else if(viewId == R.id.cus_notice_image){
            // A blank banner URL makes the image click do nothing; otherwise the link opens first
            // and the click is then reported to the server.
            if (!AppConfig.bannerUrl.trim().equals("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.bannerUrl)));
                Call<ResponseBody> call ;

                if( AppConfig.isNetworkAvailable() )
                {
                    Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                    EventLogger.addEntry("username", ApiClient.getPreference("username1", ""));

                    call = apiService.BannerClickEarnCoins(EventLogger.buildRequest());

                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().string());

                                    // optString returns an empty string when api_code is missing,
                                    // so such a response takes the error branch.
                                    if (jsonObject.optString("api_code").equals("200")) {

                                        progressDialog.dismiss();

                                        // The new balance from tt_credits goes to the static
                                        // creditsHandler on the main activity, and is_premium
                                        // overwrites the global premium flag. The toast shows the
                                        // server's "error" field even on success.
                                        int  credits = jsonObject.getJSONObject("api_data").getInt("tt_credits");
                                        AppConfig.isPremium = jsonObject.getJSONObject("api_data").getInt("is_premium");
                                        Dhanishthantaa_MainActivity_DD.creditsHandler.updateCredits(credits);
                                        Toast.makeText(getContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();

                                    } else {

                                        progressDialog.dismiss();

                                        String error_msg = jsonObject.getString("error");
                                        Toast.makeText(getContext(), error_msg, Toast.LENGTH_LONG).show();
                                    }

                                } catch (Exception e) {

                                    progressDialog.dismiss();
                                    // Any JSON or stream failure while reading the body ends here,
                                    // and its exception message is shown.
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                                }
                            }
                            // This second dismiss also covers a non-successful HTTP status, which
                            // shows no message.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "Network Failure", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        } else if (viewId == R.id.earncoins) {

            // The watch-ad reward call has the same shape as the banner report, except that the
            // dialog is shown first and an offline device gets a toast.
            progressDialog.show();

            if( AppConfig.isNetworkAvailable() )
            {
                Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                EventLogger.addEntry("username", ApiClient.getPreference("username1", ""));

                Call<ResponseBody> call = apiService.WatchAdEarnCoins(EventLogger.buildRequest());

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());

                                if (jsonObject.optString("api_code").equals("200")) {

                                    progressDialog.dismiss();

                                    int  credits = jsonObject.getJSONObject("api_data").getInt("tt_credits");
                                    AppConfig.isPremium = jsonObject.getJSONObject("api_data").getInt("is_premium");
                                    Dhanishthantaa_MainActivity_DD.creditsHandler.updateCredits(credits);
                                    // On success the message is a fixed text, and the server's own
                                    // message is not used.
                                    Toast.makeText(getContext(), "Credit Successfully Added if payment successful ", Toast.LENGTH_LONG).show();

                                } else {

                                    progressDialog.dismiss();

                                    String error_msg = jsonObject.getString("error");
                                    Toast.makeText(getContext(), error_msg, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {

                                progressDialog.dismiss();
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // This also covers a non-successful HTTP status, which shows no toast.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Network Failure", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(getContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The HUD cannot be cancelled by the user, so only the code paths that dismiss it can
        // close it.
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5f);
        progressDialog.setCancellable(false);

        // Only the layout is inflated here; views are bound and listeners attached in
        // onViewCreated.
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
        // The screen starts in the earn state; the check button appears only after
        // openCampaignLink succeeds.
        checkButton.setVisibility(View.GONE);



        String likeText = "Earn "+ AppConfig.likeCoins +" Coins";
        // Like mode, tag 0, is the default until the toggle group reports another choice.
        earnButton.setTag(0);
        earnButton.setText(likeText);
        // This plain tag is separate from the keyed claim tags that openCampaignLink sets later.
        checkButton.setTag(0);
        selectionGroup = view.findViewById(R.id.earnSelectionMode);
        selectionGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                // Any mode change drops a pending check and returns to the earn button, so a
                // campaign opened under one mode is never checked under the other.
                earnButton.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
                if(checkedId == R.id.radioLyk)
                {
                    String likeText = "Earn "+ AppConfig.likeCoins +" Coins";
                    earnButton.setTag(0);
                    earnButton.setText(likeText);
                    // The keyed claim_type tag follows the mode here, and openCampaignLink
                    // replaces it when a campaign opens.
                    checkButton.setTag(R.id.claim_type,0);
                }
                else if(checkedId == R.id.radioFlw)
                {
                    String followText = "Earn "+ AppConfig.followCoins +" Coins";
                    earnButton.setTag(1);
                    earnButton.setText(followText);
                    checkButton.setTag(R.id.claim_type,1);
                }
            }
        });

        //New Notice Card
        noticeCard = view.findViewById(R.id.cus_notice_text);
        noticeImage = view.findViewById(R.id.cus_notice_image);
        noticeText = view.findViewById(R.id.cus_notice_text_show);


        // The notice card is shown only when showNoticeText equals 1.
        if(AppConfig.showNoticeText == 1){
            noticeCard.setVisibility(View.VISIBLE);
            noticeText.setText(AppConfig.noticeMessage);
        } else {
            noticeCard.setVisibility(View.GONE);
        }


        // With the flag at 1 but an empty URL, the image keeps whatever visibility the layout gave
        // it.
        if (AppConfig.showNoticeImage == 1){
            if (!AppConfig.noticeImageUrl.equals("")) {
                noticeImage.setVisibility(View.VISIBLE);
                // Picasso loads the image asynchronously with no completion callback.
                Picasso.get().load(AppConfig.noticeImageUrl).into(noticeImage,null);
            }
        } else {
            noticeImage.setVisibility(View.GONE);
        }

        // Clicks on the image go to onClick's cus_notice_image branch.
        noticeImage.setOnClickListener(this);



    }

    /**
     * Repeats the scrape from openCampaignLink on the same URL and compares the new count with the
     * baseline in preCount. It always ends in submitAction or in an error reset, and redirects
     * keep the original baseline.
     */
    public void verifyCampaign(final String type, final String mediaUrl, final String id, final String preCount){
        final RequestQueue rQueue = ApiClient.newRequestQueue(getActivity());
        final StringRequest request = new StringRequest(Request.Method.GET, mediaUrl, new Listener<String>() {

            @Override
            public void onResponse(String response) {
                rQueue.stop();
                Pattern pattern;
                int mediaCurrentCount = -1;
                // This flag records whether the page showed an abbreviated count with k or m.
                int is_k = 0;
                if(Integer.parseInt(type) == 1 )
                {
                    pattern = Pattern.compile(AppConfig.followerCountPattern);
                }
                else
                {
                    pattern = Pattern.compile(AppConfig.likeCountPattern);
                }
                Matcher matcher = pattern.matcher(response);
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
                        // For example, with preCount "120", a count of 121 gives claimCredit 1 and
                        // a count of 120 gives 0. Any abbreviated count such as "1.2k" gives 1
                        // whatever the baseline. submitAction is called in both cases, so the
                        // server is told the result either way.
                        if(mediaCurrentCount > Integer.parseInt(preCount)  || is_k == 1)
                        {
                            claimCredit = 1;
                        }
                        submitAction(id, type, claimCredit);
                    }
                    else
                    {
                        progressDialog.dismiss();
                        earnButton.setVisibility(View.VISIBLE);
                        checkButton.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), " Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    progressDialog.dismiss();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), " Something went to wrong with the campaign", Toast.LENGTH_LONG).show();
                }

            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // follow redirects, report any other error
                NetworkResponse response = error.networkResponse;
                if(response != null && response.statusCode == HttpURLConnection.HTTP_MOVED_TEMP )
                {
                    String mediaUrl = response.headers.get("location");
                    // The retry keeps the same id and baseline and only swaps the URL for the
                    // Location header.
                    verifyCampaign(type,mediaUrl,id, preCount);
                }
                else
                {
                    progressDialog.dismiss();
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    AppConfig.showVolleyError(getActivity(),error);
                }
                rQueue.stop();
            }
        }){
            @Override
            public Map<String,String> getHeaders()
            {
                Map<String,String>  params = new HashMap<String, String>();
                params.put("User-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Safari/537.36");
                return params;
            }
        };
        rQueue.add(request);

    }


    /**
     * Reports the checked action to the server with its media id, type and credit flag, then
     * returns the screen to the earn state on every response path. It also owns dismissing the
     * dialog that the check click showed.
     */
    public void submitAction(String mediaId, String mediaType, int claimCredit) {
        if( AppConfig.isNetworkAvailable() ) {
            Call<ResponseBody> call ;

            Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
            EventLogger.addEntry("username", ApiClient.getPreference("username1", ""));
            EventLogger.addEntry("media_id", mediaId);
            // The credit flag is sent as "0" or "1".
            EventLogger.addEntry("action_credit", String.valueOf(claimCredit));
            EventLogger.addEntry("type", mediaType);

            call = apiService.afterAction(EventLogger.buildRequest());

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // If the fragment is no longer attached to its activity, only the dialog is
                    // dismissed and its views are left alone.
                    if (!isAdded()) {
                        progressDialog.dismiss();
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if(jsonObject.optString("api_code").equals("200")) {
                                progressDialog.dismiss();

                                // The points from api_data are passed to the host activity's
                                // updateCredits, and the cast requires the host to be
                                // Dhanishthantaa_MainActivity_DD.
                                int points = jsonObject.getJSONObject("api_data").getInt("points");
                                String msg = jsonObject.getJSONObject("api_data").getString("message");

                                ((Dhanishthantaa_MainActivity_DD) EarnFragment.this.getContext()).updateCredits(points);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                                earnButton.setVisibility(View.VISIBLE);
                                checkButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                progressDialog.dismiss();
                                String msg = jsonObject.getString("error");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                                earnButton.setVisibility(View.VISIBLE);
                                checkButton.setVisibility(View.GONE);
                            }
                        }catch (Exception e)
                        {
                            progressDialog.dismiss();
                            earnButton.setVisibility(View.VISIBLE);
                            checkButton.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        progressDialog.dismiss();
                        earnButton.setVisibility(View.VISIBLE);
                        checkButton.setVisibility(View.GONE);
                        // The HTTP status code goes to the shared error display in AppConfig.
                        AppConfig.showResponseError(getActivity(),response.code());
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The dialog is dismissed before the isAdded check, so it closes even when the
                    // fragment has left its activity.
                    progressDialog.dismiss();
                    if (!isAdded()) {
                        return;
                    }
                    earnButton.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Network Failure", Toast.LENGTH_LONG).show();

                }
            });
        }
        else
        {
            // When offline, the buttons are left as they were, so the check button stays visible
            // for another try.
            progressDialog.dismiss();
            Toast.makeText(getActivity(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
        }

    }

}
