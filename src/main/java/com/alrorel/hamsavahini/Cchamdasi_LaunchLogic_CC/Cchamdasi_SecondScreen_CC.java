/*
 * Builds the landing screen in onCreate: it may request storage and phone-state permissions,
 * starts two ad loads, wires three shortcut images to other activities, counts launches in default
 * shared preferences and may show a promotion dialog. The native slot (R.id.starApp) steps from a
 * Facebook native ad to a Facebook banner, an AdMob medium rectangle and finally a StartApp
 * Banner. The top slot (R.id.adView) goes from a Facebook banner to an AdMob smart banner, then a
 * StartApp Banner. Each next step is started from the previous step's failure callback. The launch
 * count, the stored "applink" and the "appnew" flag decide together whether the dialog appears.
 */
package com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.AdConfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppInitActivity_CC;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_AppSplashActivity_DD;
import com.alrorel.hamsavahini.R;
import com.alrorel.hamsavahini.Tvam_HTG_TT.Tvam_MainActivity_TT;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Landing screen with two ad slots that each have a fallback chain, three shortcuts shown per
 * AdConfig flags, a launch counter and an optional promotion dialog.
 */
public class Cchamdasi_SecondScreen_CC extends AppCompatActivity{
    public ImageView tbombImage;
    public ImageView fanFollowImage;
    public ImageView editDataImage;
    /**
     * Default shared preferences; holds the "firstTime" launch count and is read again for
     * "applink".
     */
    public SharedPreferences preferences;
    /**
     * Supplies sharedPreferences and prefsEditor for the "appnew" flag; created in onCreate before
     * the launch logic uses it.
     */
    public AdConfig appSettings;

    public AlertDialog.Builder alertBuilder;

    /**
     * AdMob banner for the top slot, created only after the Facebook banner there fails.
     */
    public com.google.android.gms.ads.AdView admobAdView;
    public RelativeLayout starAppContainer;


    /**
     * Facebook banner placed in R.id.starApp, created only when the native ad fails.
     */
    public AdView starBannerAd;

    public RelativeLayout adViewContainer;
    public AdView adViewBanner;

    /**
     * Looked up by the same R.id.adView as adViewContainer, so both refer to one view.
     */
    public RelativeLayout adViewFallbackContainer;

    /**
     * Starts the native slot's chain; each callback adds its view into R.id.starApp, so later
     * steps sit next to earlier failed views in that layout.
     */
    public void loadNativeAd(){

        // Held as final so onAdLoaded can fill the same container.
        final RelativeLayout container = findViewById(R.id.starApp);
        final NativeAd nativeAd = new NativeAd(getApplicationContext(), AdConfig.fbNativeAdId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Facebook Failed
                starAppContainer = findViewById(R.id.starApp);

                starBannerAd = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                starAppContainer.addView(starBannerAd);
                // Request an ad
                starBannerAd.loadAd();

                starBannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Facebook banner failed
                        RelativeLayout container = findViewById(R.id.starApp);
                        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                        mAdView.setAdUnitId(AdConfig.admobBannerAdId);
                        // MEDIUM_RECTANGLE is the 300x250 AdMob size, close in height to the
                        // native template it replaces.
                        mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        container.addView(mAdView);
                        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

                        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Ad loaded.
                            }

                            @Override
                            public void onAdFailedToLoad(int error) {
                                // Admob Failed
                                RelativeLayout container = findViewById(R.id.starApp);
                                // Last step of the chain: the StartApp Banner gets no listener, so
                                // a failure here leaves the slot without a working ad.
                                Banner startAppBanner = new Banner(getApplicationContext());
                                RelativeLayout.LayoutParams bannerParameters =
                                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // WRAP_CONTENT plus CENTER_HORIZONTAL keeps the banner centred at
                                // its own size.
                                bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                container.addView(startAppBanner, bannerParameters);

                            }

                            @Override
                            public void onAdOpened() {
                                // Ad opened.
                                super.onAdOpened();

                            }

                            @Override
                            public void onAdLeftApplication() {
                                // Ad left application.
                            }

                            @Override
                            public void onAdClosed() {
                                // Ad closed.
                            }
                        });

                        // Loading starts only after the listener is set, so the failure callback
                        // that adds the StartApp banner is in place.
                        mAdView.loadAd(adRequest);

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

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Facebook Loaded
                if (ad != nativeAd) {
                    return;
                }
                container.setVisibility(View.VISIBLE);
                View adView = NativeAdView.render(getApplicationContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                // Add the Ad view into the ad container.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();

    }

    /**
     * Starts the top slot's chain; this runs before loadNativeAd, and both loads complete
     * asynchronously.
     */
    public void loadBannerAd(){
        // Add the Ad view into the ad container.
        adViewContainer = findViewById(R.id.adView);
        adViewBanner = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adViewBanner);
        // Request an ad
        adViewBanner.loadAd();

        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook Failed
                adViewFallbackContainer = findViewById(R.id.adView);
                admobAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                admobAdView.setAdUnitId(AdConfig.admobBannerAdId);
                // SMART_BANNER adapts its height to the device and spans the screen width.
                admobAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                adViewFallbackContainer.addView(admobAdView);

                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

                admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Ad loaded.
                    }

                    // Runs only after both the Facebook banner and the AdMob banner for this slot
                    // have failed.
                    @Override
                    public void onAdFailedToLoad(int error) {
                        // Admob Failed
                        RelativeLayout container = findViewById(R.id.adView);
                        Banner startAppBanner = new Banner(getApplicationContext());
                        RelativeLayout.LayoutParams bannerParameters =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.addView(startAppBanner, bannerParameters);

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Ad left application.
                    }

                    @Override
                    public void onAdClosed() {
                        // Ad closed.
                    }
                });

                admobAdView.loadAd(adRequest);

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
    }



    @Override

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cchamdasi_secondclass);


        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {


                // The system dialog is asynchronous, so onCreate goes on to load ads without
                // waiting for the user's answer.
                ActivityCompat.requestPermissions(Cchamdasi_SecondScreen_CC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 10);

            }

        }


        loadBannerAd();
        loadNativeAd();


        tbombImage = findViewById(R.id.tbombid);
        // An exact match with "true" is needed; any other value, including "True", hides the
        // shortcut.
        if (AdConfig.hashtagVisibility.equals("true")) {
            tbombImage.setVisibility(View.VISIBLE);
        }
        else {
            tbombImage.setVisibility(View.GONE);
        }

        tbombImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                // Opens Tvam_MainActivity_TT on top of this screen.
                startActivity(new Intent(Cchamdasi_SecondScreen_CC.this,Tvam_MainActivity_TT.class));

            }
        });

        fanFollowImage = findViewById(R.id.fanfolllow);
        if (AdConfig.manualVisibility.equals("true")) {
            fanFollowImage.setVisibility(View.VISIBLE);
        }
        else {
            fanFollowImage.setVisibility(View.GONE);
        }

        fanFollowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                // Opens Dhanishthantaa_AppSplashActivity_DD on top of this screen.
                startActivity(new Intent(Cchamdasi_SecondScreen_CC.this,Dhanishthantaa_AppSplashActivity_DD.class));

            }
        });

        editDataImage = findViewById(R.id.editdata);
        if (AdConfig.autoLikesVisibility.equals("true")) {
            editDataImage.setVisibility(View.VISIBLE);
        }
        else {
            editDataImage.setVisibility(View.GONE);
        }

        editDataImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                // Opens Cchamdasi_AppInitActivity_CC on top of this screen.
                startActivity(new Intent(Cchamdasi_SecondScreen_CC.this,Cchamdasi_AppInitActivity_CC.class));

            }
        });

        appSettings = new AdConfig(Cchamdasi_SecondScreen_CC.this);


        int launchNum;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "firstTime" stores how many times this onCreate has run, read as 0 when absent.
        launchNum =preferences.getInt("firstTime", 0);
        preferences.getString("lastmovie", "0");
        // Example: a fresh install reads 0 and stores 1, which selects the first-launch branch
        // below.
        launchNum++;


        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("firstTime", launchNum);
        // commit writes synchronously, so the new count is on disk before the branches below read
        // the file.
        editor.commit();

        // Remember the current app link, or reset the "appnew" flag when the link changed

        if (launchNum == 1) {

            // On the first launch only the current promoteLink is recorded; "appnew" is left
            // unset, so it reads false and the dialog can show at once.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Cchamdasi_SecondScreen_CC.this);
            SharedPreferences.Editor editor_new = preferences.edit();
            editor_new.putString("applink", AdConfig.promoteLink);
            editor_new.commit();

        }
        else {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Cchamdasi_SecondScreen_CC.this);
            // A missing "applink" reads as "", which differs from any non-empty promoteLink, so
            // "appnew" is cleared in that case too.
            String storedLink = prefs.getString("applink", "");
            // Example: stored "applink" is an older link and promoteLink is a newer one, so the
            // strings differ and "appnew" goes back to false.
            if (!storedLink.equals(AdConfig.promoteLink)) {

                // Clearing "appnew" re-arms the promotion dialog below whenever the stored app link
                // no longer matches.
                appSettings.prefsEditor.putBoolean("appnew", false);
                appSettings.prefsEditor.commit();
            }

        }

        // The builder is created even when the promotion is off; it is only filled and shown
        // inside the check below.
        alertBuilder = new AlertDialog.Builder(this);
        if (AdConfig.showPromotion.equals("true")) {
            // A missing "appnew" reads false, so a device that never tapped Install sees the
            // dialog on every launch while showPromotion is "true".
            Boolean appNew = appSettings.sharedPreferences.getBoolean("appnew", false);
            appSettings.prefsEditor.putBoolean("appnew", appNew);

            if (!appNew) {
                // Fill the dialog parameters: message, not cancelable, install and later buttons
                alertBuilder.setMessage(AdConfig.appDialogMessage);
                // Not cancelable, so back or an outside tap cannot dismiss it; only the two
                // buttons close it.
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing first takes this screen off the back stack, so back from the
                        // store does not return here. promoteLink must resolve to an activity that
                        // handles ACTION_VIEW, or startActivity throws.
                        finish();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.promoteLink)));
                        // Storing "appnew" as true together with the current promoteLink keeps the
                        // dialog hidden until promoteLink changes.
                        appSettings.prefsEditor.putBoolean("appnew", true);
                        appSettings.prefsEditor.commit();

                        // Uses the Application as context because finish() was already called; the
                        // default preferences file is the same one the activity used.
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                        SharedPreferences.Editor editor_new = preferences.edit();
                        editor_new.putString("applink", AdConfig.promoteLink);
                        editor_new.commit();

                    }
                });
                // Cancels without writing anything, so "appnew" stays false and the dialog shows
                // again on the next launch.
                alertBuilder.setNegativeButton("Try To Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog promotionDialog = alertBuilder.create();
                // The title is set on the created dialog, not on the builder.
                promotionDialog.setTitle(AdConfig.appDialogTitle);
                promotionDialog.show();
            }
        }


    }

}
