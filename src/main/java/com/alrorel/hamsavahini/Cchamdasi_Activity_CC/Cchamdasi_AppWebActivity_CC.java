/*
 * Shows a URL in a WebView under a toolbar title, with a progress HUD until the page finishes or
 * fails, plus the same layered banner ads. launch puts the "url" and "title" extras that onCreate
 * reads back. When the title is exactly "Dating", the page is requested by POST with
 * SocialUtils.coinsBalance as a form field; otherwise it is a plain GET. Both menu actions close
 * the screen.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.ads.AdConfig;
import app.ads.InterstitialManager;
import app.social.instagram.SocialUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.alrorel.hamsavahini.R;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Cchamdasi_AppWebActivity_CC extends AppCompatActivity {
    /**
     * Callers must pass a non-null title, because onCreate calls equals on it.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, Cchamdasi_AppWebActivity_CC.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Shown in onCreate and dismissed by the first page finish or load error.
     */
    public KProgressHUD progressDialog;
    /**
     * Starts with the Intent title and is replaced by the page's own title after each load.
     */
    public TextView titleView;

    //facebook ads
    public com.facebook.ads.AdView bannerAdView;
    public RelativeLayout fallbackAdContainer;
    public RelativeLayout bannerAdContainer;

    //admob ads
    public com.google.android.gms.ads.AdView adMobBannerView;

    /**
     * Each fallback is added into the same banner_ad container without removing the earlier view.
     * The chain runs Facebook first, then AdMob on error, then a centred StartApp banner when
     * AdMob fails too. The interstitial is requested immediately.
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
                        // Final fallback, centred horizontally; no further step follows a StartApp
                        // failure.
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
     * loadAds needs the layout set first. The WebViewClient is installed before any load starts,
     * so the first page's finish and error callbacks reach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cchamdasi_activity_app_web);
        loadAds ();
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);
        // Paired with progressDialog.dismiss() in onPageFinished and in the error callbacks.
        progressDialog.show();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.title_web);
        titleView.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.w_id);
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including later navigations, so the toolbar
                // title follows the current page.
                titleView.setText(view.getTitle());
                progressDialog.dismiss();
            }
            // Legacy callback; the newer overload below forwards here, so both API paths show a
            // toast and close the HUD.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(Cchamdasi_AppWebActivity_CC.this, description, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
            // On API 23+ this overload also fires for failed sub-resources such as images, so
            // those failures toast too.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });

        // Exact, case-sensitive match on the title extra picks the POST path.
        if (getIntent().getStringExtra("title").equals("Dating")){
            //load dating page
            String postData = null;
            try {
                // Form-encodes the balance, so a value of "1 200" is sent as "data=1+200".
                // coinsBalance must be non-null, because URLEncoder.encode throws on null.
                postData = "data=" + URLEncoder.encode(SocialUtils.coinsBalance, "UTF-8");
                webView.postUrl(getIntent().getStringExtra("url"), postData.getBytes());
            } catch (UnsupportedEncodingException ignored) {
            }

        } else {
            // Every other title loads the URL with a normal GET.
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    /**
     * Adds the close action from cchamdasi_webmenucus to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cchamdasi_webmenucus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both the Up arrow and the menu close action end the activity. The super call still runs
     * afterwards for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.web_close:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
