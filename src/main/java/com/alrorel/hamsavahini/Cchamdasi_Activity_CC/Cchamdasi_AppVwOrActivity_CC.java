/*
 * Shows one selected media item's image above a tabbed list of packages fetched from the server.
 * onCreate reads the media and owner details from the launching Intent, starts the banner ad
 * chain, builds the progress HUD and then calls loadMediaViews. loadMediaViews appends one
 * fragment and title per package to pagerAdapter, then attaches the adapter to viewPager. The
 * banner chain tries Facebook first, then AdMob, then StartApp, adding each into the same
 * banner_ad container. mediaSelection packs the same Intent fields into a JSON object.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import common.util.ApiClient;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.accounts.TabPagerAdapter;
import app.ads.AdConfig;
import app.ads.InterstitialManager;
import app.gain.PriceListFragment;
import app.social.instagram.RequestSigner;
import app.social.instagram.SocialUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.ads.banner.Banner;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Cchamdasi_AppVwOrActivity_CC extends AppCompatActivity implements View.OnClickListener{

    /**
     * Set only from Intent extras in onCreate; any of them is null when its extra is absent.
     */
    public String mediaId,mediaUrl,viewCount,mediaCode,userId,username;
    /**
     * Created in onCreate before loadMediaViews runs, because the response handler appends to its
     * fragments and titles lists.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Must be built before loadMediaViews, which shows it before the request starts.
     */
    public KProgressHUD progressDialog;
    public ViewPager viewPager;

    //facebook ads
    public com.facebook.ads.AdView bannerAdView;
    public RelativeLayout fallbackAdContainer;
    public RelativeLayout bannerAdContainer;

    //admob ads
    public com.google.android.gms.ads.AdView adMobBannerView;

    /**
     * Needs setContentView to have run, since every step looks up R.id.banner_ad. Earlier banner
     * views are never removed, so after two failures the container holds the Facebook, AdMob and
     * StartApp views together. The interstitial is requested at once, whatever the banner outcome.
     */
    public void loadAds (){
        //facebook ads
        bannerAdContainer = findViewById(R.id.banner_ad);
        bannerAdView = new com.facebook.ads.AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50); // instantiate Banner Ad
        bannerAdContainer.addView(bannerAdView);  // Add the ad view to your activity layout
        bannerAdView.loadAd(); // Request to load an ad
        bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad failed to load
                fallbackAdContainer = findViewById(R.id.banner_ad);
                adMobBannerView = new com.google.android.gms.ads.AdView(getApplicationContext());
                adMobBannerView.setAdUnitId(AdConfig.admobBannerAdId);
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                fallbackAdContainer.addView(adMobBannerView);

                // Apply for ads here
                // Create a AdRequest object
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener(){
                    public void onAdLoaded() { }
                    public void onAdFailedToLoad(int errorCode) {

                        //load startapp
                        RelativeLayout bannerWrapper = findViewById(R.id.banner_ad);
                        Banner startAppBanner = new Banner(getApplicationContext());
                        RelativeLayout.LayoutParams bannerParameters =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        bannerWrapper.addView(startAppBanner, bannerParameters);



                    }
                    public void onAdOpened() { super.onAdOpened(); }
                    public void onAdLeftApplication() { }
                    public void onAdClosed() {}
                });
                // The listener is attached before loading starts, so a failure here reaches
                // onAdFailedToLoad and triggers the StartApp step.
                adMobBannerView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded successfully
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged
            }
        });

        //interstitial ad
        InterstitialManager.showInterstitial(getApplicationContext());

    }


    /**
     * Returns the six selection fields under fixed keys. With org.json, putting a null value
     * removes the key, so an absent Intent extra leaves its key out instead of storing null. An
     * exception is swallowed, and the object filled so far is returned.
     */
    public JSONObject mediaSelection () {
        JSONObject jsonObjectSelection = new JSONObject();
        try {
            jsonObjectSelection.put("sel_or_username",username);
            jsonObjectSelection.put("sel_or_user_id",userId);
            jsonObjectSelection.put("sel_media_id",mediaId);
            jsonObjectSelection.put("sel_media_code",mediaCode);
            jsonObjectSelection.put("sel_media_url",mediaUrl);
            jsonObjectSelection.put("sel_media_act_count",viewCount);
        } catch (JSONException ignored) {

        }
        return jsonObjectSelection;
    }

    public void loadMediaViews () {
        Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);

        // The device preference, defaulting to an empty string, is added before sign() is called.
        RequestSigner.addParam("user_device", ApiClient.getPreference("device",""));

        String request = RequestSigner.sign();
        if (SocialUtils.isNetworkAvailable()){
            // Paired with progressDialog.dismiss() in both onResponse and onFailure.
            progressDialog.show();
            server.getServiceNodes(request).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit may deliver the callback after the user has closed the screen;
                    // returning early avoids touching the dialog and views of a destroyed
                    // activity.
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            byte[] keys ="YOUR_AES_IV_16CH".getBytes();
                            IvParameterSpec iv = new IvParameterSpec(keys);

                            byte[] encryptionKey="YOUR_AES_KEY_16C".getBytes();
                            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey,"AES");
                            Cipher cipher = null;
                            try {
                                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            }
                            // The body is Base64 text whose decoded bytes are UTF-8 JSON. For
                            // example, "eyJzdWNjZXNzIjoiMSJ9" decodes to {"success":"1"}.
                            String body = response.body().string();
                            byte[] bodyBytes = body.getBytes();
                            byte[] decoded = Base64.decode(bodyBytes, Base64.DEFAULT);
                            String jsonText= new String(decoded, "UTF-8");
                            // On Android the default charset is UTF-8, so this round trip leaves
                            // the text unchanged.
                            String resp = new String(jsonText.getBytes(), StandardCharsets.UTF_8);
                            JSONObject jsonObject = new JSONObject(resp);
                            // getString turns a numeric 1 into "1" as well, so the server may send
                            // success as a string or a number.
                            if (jsonObject.getString("success").equals("1")) {
                                // Each element of data.vw becomes one tab.
                                JSONArray packages = jsonObject.getJSONObject("data").getJSONArray("vw");
                                for (int i = 0; i < packages.length(); i++) {
                                    // desc is optional and defaults to empty. slabs, order,
                                    // or_type, per_unit, suff and name are required: a missing one
                                    // throws, and the catch below shows the message. Fragments
                                    // added before the failure stay in the adapter, but the
                                    // adapter is never attached.
                                    String desc = "";
                                    if (packages.getJSONObject(i).has("desc")){
                                        desc = packages.getJSONObject(i).getString("desc");
                                    }
                                    PriceListFragment fragment = PriceListFragment.newInstance(packages.getJSONObject(i).getJSONArray("slabs"),105,
                                            packages.getJSONObject(i).getString("order"),
                                            packages.getJSONObject(i).getString("or_type"),
                                            packages.getJSONObject(i).getString("per_unit"),
                                            desc, packages.getJSONObject(i).getString("suff"));
                                    String title = packages.getJSONObject(i).getString("name");
                                    pagerAdapter.fragments.add(fragment);
                                    pagerAdapter.titles.add(title);
                                }
                                // Retrofit calls back on the main thread on Android, so this
                                // Handler posts to the main looper.
                                Handler handler = new Handler();

                                // The adapter is attached only after every package has been
                                // appended. setupWithViewPager in onCreate then rebuilds the tabs
                                // from the adapter's titles.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        viewPager.setAdapter(pagerAdapter);
                                    }
                                }, 100);

                            } else {
                                // When success is not "1", data holds a message string instead of
                                // an object.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("data"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Catches a failed body read, invalid Base64 and malformed JSON alike,
                            // and shows the exception message.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Non-2xx responses go to the shared HTTP error display instead of the
                        // parser.
                        SocialUtils.showHttpError(response, Cchamdasi_AppVwOrActivity_CC.this);
                    }
                }

                // Transport failures such as a timeout or a lost connection end here with a
                // generic message.
                @Override
                public void onFailure (Call <ResponseBody> call, Throwable t){
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            });
        }else {
            // Offline, no request is sent and the progress dialog is never shown.
            Toast.makeText(getApplicationContext(),"Please check your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order matters: the layout must be set before loadAds and the view lookups, and
     * progressDialog and pagerAdapter must exist before loadMediaViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cchamdasi_activity_app_vw_or);
        loadAds ();
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);
        username = getIntent().getStringExtra("or_username");
        userId = getIntent().getStringExtra("or_user_id");
        mediaUrl = getIntent().getStringExtra("usr_medImg_url");
        viewCount = getIntent().getStringExtra("med_vw_cnt");
        mediaId = getIntent().getStringExtra("usr_med_id");
        mediaCode = getIntent().getStringExtra("usr_med_code");
        ImageView imageView = findViewById(R.id.media_vw_image);
        findViewById(R.id.media_vw_close).setOnClickListener(this);
        // The placeholder stays visible until the image at mediaUrl loads.
        RequestCreator imageRequest = Picasso.get().load(mediaUrl);
        imageRequest.placeholder(R.drawable.cchamdasi_ic_photo_black_24dp);
        imageRequest.into(imageView, null);
        // The tab layout is wired to the pager before any adapter exists; the tabs appear once the
        // delayed setAdapter runs.
        TabLayout tabLayout = findViewById(R.id.vw_media_tabs);
        viewPager = findViewById(R.id.vw_pager_view_tab);
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        loadMediaViews ();
        // FLAG_SECURE blocks screenshots and screen recording, and blanks this screen in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered with this listener.
        if (v.getId() == R.id.media_vw_close) {
            finish();
        }
    }
}
