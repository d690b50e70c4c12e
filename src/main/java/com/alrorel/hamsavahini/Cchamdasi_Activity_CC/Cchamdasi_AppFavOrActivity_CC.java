/*
 * Shows one media item and a tabbed set of price lists fetched from the server, one tab per
 * package. onCreate reads the media identity from intent extras and wires the TabLayout to the
 * ViewPager. It then creates an empty TabPagerAdapter and calls loadServiceNodes. That method
 * signs a request, decodes the Base64 JSON reply, fills the adapter's fragments and titles, and
 * only then attaches the adapter to the pager. buildSelectionJson packs the same intent fields
 * under "sel_" keys. The close button is the only click this activity handles.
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

import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.ads.banner.Banner;

import app.accounts.TabPagerAdapter;
import app.ads.AdConfig;
import app.ads.InterstitialManager;
import app.gain.PriceListFragment;
import app.social.instagram.RequestSigner;
import app.social.instagram.SocialUtils;
import common.util.ApiClient;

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

public class Cchamdasi_AppFavOrActivity_CC extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from intent extras in onCreate; actCount comes from "usr_med_lk_cnt". Each is null
     * when its extra is absent.
     */
    public String username, userId, mediaUrl, mediaId, mediaCode, actCount;

    public ViewPager viewPager;

    /**
     * Starts empty and is attached to viewPager only after loadServiceNodes has added every tab to
     * it.
     */
    public TabPagerAdapter pagerAdapter;

    public KProgressHUD progressDialog;

    public com.google.android.gms.ads.AdView googleAdView;
    public AdView adView;
    public RelativeLayout bannerLayout;
    public RelativeLayout googleBannerLayout;

    /**
     * Same fallback chain as a plain banner chain: Facebook first, then AdMob on error, then a
     * centered StartApp banner if AdMob fails. Every view goes into R.id.banner_ad, and an
     * interstitial is requested on each call.
     */
    public void setupAds() {
        bannerLayout = findViewById(R.id.banner_ad);
        adView = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        bannerLayout.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed Facebook view stays in the container; the AdMob view is added next to
                // it.
                googleBannerLayout = findViewById(R.id.banner_ad);
                googleAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                googleAdView.setAdUnitId(AdConfig.admobBannerAdId);
                googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                googleBannerLayout.addView(googleAdView);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Centers the StartApp banner horizontally inside the same container.
                        RelativeLayout bannerWrapper= findViewById(R.id.banner_ad);
                        Banner banner=new Banner(getApplicationContext());
                        RelativeLayout.LayoutParams bannerParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        bannerWrapper.addView(banner,bannerParam);
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                googleAdView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        InterstitialManager.showInterstitial(getApplicationContext());
    }

    /**
     * Only the device parameter is added before signing, so the request carries no media details.
     */
    public void loadServiceNodes() {
        Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
        RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));

        String req = RequestSigner.sign();
        // Offline, no call is made and the tabs stay empty.
        if (SocialUtils.isNetworkAvailable()) {
            progressDialog.show();
            Call<ResponseBody> call = server.getServiceNodes(req);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Once the activity is destroyed, the callback returns without dismissing the
                    // HUD or touching any views.
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            String key = "AES_IV_PLACEHOLDER";
                            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
                            String key1 = "AES_KEY_PLACEHOLDER";
                            SecretKeySpec skeySpec = new SecretKeySpec(key1.getBytes(), "AES");
                            try {
                                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (NoSuchPaddingException e) {
                                e.printStackTrace();
                            }
                            // The response body is Base64-encoded JSON.
                            byte[] bodyBytes = response.body().string().getBytes();
                            // Decodes with Base64.DEFAULT flags and reads the bytes as UTF-8 JSON
                            // text.
                            byte[] decodedBytes = Base64.decode(bodyBytes, Base64.DEFAULT);
                            String jsonText = new String(decodedBytes, "UTF-8");
                            byte[] jsonBytes = jsonText.getBytes();
                            String value = new String(jsonBytes, StandardCharsets.UTF_8);

                            JSONObject object = new JSONObject(value);
                            // On success, data.lk is the package array; on any other value, "data"
                            // holds a message string that is toasted.
                            if (object.getString("success").equals("1")) {
                                JSONArray packages = object.getJSONObject("data").getJSONArray("lk");
                                // Each package yields one fragment and one title at the same
                                // index, which keeps tab labels lined up with pages.
                                for (int i = 0; i < packages.length(); i++) {
                                    String desc = "";
                                    // "desc" is optional and defaults to empty. "slabs", "order",
                                    // "or_type", "per_unit", "suff" and "name" are required; a
                                    // missing one throws into the catch below.
                                    if (packages.getJSONObject(i).has("desc")) {
                                        desc = packages.getJSONObject(i).getString("desc");
                                    }
                                    PriceListFragment fragment = PriceListFragment.newInstance(packages.getJSONObject(i).getJSONArray("slabs"),
                                            102, packages.getJSONObject(i).getString("order"),
                                            packages.getJSONObject(i).getString("or_type"),
                                            packages.getJSONObject(i).getString("per_unit"), desc,
                                            packages.getJSONObject(i).getString("suff"));
                                    String name = packages.getJSONObject(i).getString("name");
                                    // If a later package throws, the fragments already added stay
                                    // in the adapter, but the adapter is never attached because
                                    // the posted setAdapter is never reached.
                                    pagerAdapter.fragments.add(fragment);
                                    pagerAdapter.titles.add(name);
                                }
                                // Attaches the filled adapter 100 ms later on the thread that
                                // created this Handler, so the pager receives every tab at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setAdapter(pagerAdapter);
                                    }
                                }, 100);
                            } else {
                                Toast.makeText(getApplicationContext(), object.getString("data"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Malformed Base64 or JSON and missing keys all end as a toast of the
                            // exception message.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Non-2xx responses go to SocialUtils.showHttpError with this activity.
                        SocialUtils.showHttpError(response, Cchamdasi_AppFavOrActivity_CC.this);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    // Every failure shows one generic message, whatever its cause.
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    public JSONObject buildSelectionJson() {
        // JSONObject.put with a null value removes the key, so a missing intent extra leaves its
        // "sel_" key out instead of storing null.
        JSONObject objSelectedOrder = new JSONObject();
        try {
            objSelectedOrder.put("sel_or_username", this.username);
            objSelectedOrder.put("sel_or_user_id", this.userId);
            objSelectedOrder.put("sel_media_id", this.mediaId);
            objSelectedOrder.put("sel_media_code", this.mediaCode);
            objSelectedOrder.put("sel_media_url", this.mediaUrl);
            objSelectedOrder.put("sel_media_act_count", this.actCount);
        } catch (JSONException e) {
        }
        return objSelectedOrder;
    }

    @Override
    public void onClick(View v) {
        // R.id.media_odr_close is the only view registered with this listener.
        if (v.getId() == R.id.media_odr_close) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setupAds looks up the banner container.
        setContentView(R.layout.cchamdasi_activity_app_fav_or);
        setupAds();

        // The HUD must exist before loadServiceNodes runs, because that method shows it straight
        // away.
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);

        this.username = getIntent().getStringExtra("or_username");
        this.userId = getIntent().getStringExtra("or_user_id");
        this.mediaUrl = getIntent().getStringExtra("usr_medImg_url");
        this.actCount = getIntent().getStringExtra("usr_med_lk_cnt");
        this.mediaId = getIntent().getStringExtra("usr_med_id");
        this.mediaCode = getIntent().getStringExtra("usr_med_code");

        ImageView mediaView = findViewById(R.id.image_media);
        findViewById(R.id.media_odr_close).setOnClickListener(this);

        // Shows the placeholder drawable until Picasso loads the media image.
        RequestCreator mediaImageRequest = Picasso.get().load(mediaUrl);
        mediaImageRequest.placeholder(R.drawable.cchamdasi_ic_photo_black_24dp);
        mediaImageRequest.into(mediaView, null);

        TabLayout tabLayout = findViewById(R.id.lk_tabs_media);
        viewPager = findViewById(R.id.page_tab_view);
        // Tabs are linked to the pager before any adapter exists; they fill in once
        // loadServiceNodes attaches the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Uses the support fragment manager, which is available because this class extends
        // AppCompatActivity.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Must come after progressDialog and pagerAdapter are created, since the request shows the
        // HUD and the reply fills the adapter.
        loadServiceNodes();
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
