/*
 * Runs the last screen of a flow: it shows the user name passed in the starting Intent, lets the
 * user pick an amount from a spinner, and confirms the choice in a dialog. It then swaps in a
 * progress layout in the same activity. The rewarded video flow either finishes or fails to load;
 * in both cases it posts a campaign request built from EventLogger entries and AppState values,
 * then shows a finish dialog. That dialog leads to a rating dialog or to the main activity,
 * depending on a "hasAlreadyRate" flag stored in SharedPreferences and written by the rating
 * callbacks. Banners from two ad libraries load into top containers at creation and into bottom
 * containers on the progress layout.
 */
package com.alrorel.hamsavahini.Atibha_IBomb_AA;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.ads.AdConfig;
import app.ads.InterstitialManager;
import common.ui.base.BaseActivity;
import common.util.ApiClient;
import app.rating.dialog.builder.RatingDialogBuilder;
import app.rating.dialog.listener.RatingListener;
import app.state.AppState;
import app.telemetry.EventLogger;
import app.winscreen.ProgressClickListener;

import java.util.Arrays;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RatingListener so the rating dialog built in the finish dialog reports later, submit
 * and dismiss events back to this activity.
 */
public class Atibha_FinalWinActivity_AA extends BaseActivity implements RatingListener {

    /**
     * Read from the "userName" Intent extra in onCreate, then shown in the header and put into the
     * confirmation message.
     */
    public String userName;
    public Button getFollowersButton;
    public Spinner followersCountSpinner;

    public TextView userNameView;

    /**
     * Only the spinner's onItemSelected writes this value, and the confirmation dialog reads it
     * when the button is tapped.
     */
    public String selectedAmount;

    /**
     * Replaced on every loadRewardedVideoAd call with the instance from MobileAds, and a fresh
     * listener is set on it each time.
     */
    public RewardedVideoAd rewardedVideoAd;

    /**
     * Written only by the rewarded listener: reset to false at the start of each load and set to
     * true in onRewardedVideoCompleted.
     */
    public boolean rewardCompleted = false;

    /**
     * Created and shown by loadRewardedVideoAd. It is dismissed either when the video loads or
     * when loading fails, so it stays up until one of those callbacks arrives.
     */
    public ProgressDialog progressDialog;

    /**
     * Rebuilt on every tap of the get-followers button, so it holds the most recent confirmation
     * dialog.
     */
    public AlertDialog confirmDialog;
    public int progressCount;
    /**
     * The spinner's only entries, so only positions 0 and 1 can be selected; they map to "10" and
     * "20" in onItemSelected.
     */
    public static final String[] amountOptions = {"10", "20"};

    /**
     * Opened as the private "prefs" file in onCreate; the rating callbacks write the
     * "hasAlreadyRate" key here.
     */
    public SharedPreferences prefs;
    /**
     * Loaded once in onCreate and then only read. The rating callbacks change the stored flag but
     * not this field, so the new value applies the next time the activity is created.
     */
    public boolean rated;


    public Handler handler = new Handler();
    /**
     * Static, so one reference is shared by every instance of this activity; loadFacebookBanner
     * reassigns it each time it runs.
     */
    public static AdView fbBanner;
    public static RelativeLayout fbBannerContainer;
    public static RelativeLayout admobBannerContainer;
    public com.google.android.gms.ads.AdView admobBanner;


    /**
     * Bottom-banner counterparts, assigned only when prepareProgressScreen loads the progress
     * layout.
     */
    public static AdView fbBanner2;
    public static RelativeLayout fbBannerContainer2;
    public static RelativeLayout admobBannerContainer2;
    public com.google.android.gms.ads.AdView admobBanner2;

    /**
     * Returns a value in [min, max] with both ends included: for min 5 and max 8, nextInt(4) gives
     * 0 to 3, and adding 5 gives 5 to 8. max must be at least min, or nextInt gets a non-positive
     * bound and throws IllegalArgumentException.
     */
    public final int randomInRange(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }


    /**
     * Needs the current content view to contain R.id.adView, because findViewById only searches
     * that view; onCreate calls this right after setContentView.
     */
    public void loadAdmobTopBanner() {
        admobBannerContainer = findViewById(R.id.adView);
        // Built with the application context and added to the container before loading, so the ad
        // has a place to draw when it arrives.
        admobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
        admobBanner.setAdUnitId(AdConfig.admobBannerAdId); // Ad unit ID
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        // SMART_BANNER must be set before loadAd; the listener below takes no action on any event.
        admobBannerContainer.addView(admobBanner);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
// Attach Ad Listener to adView to listen for ad load events.
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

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
// Load ads into Banner Views
        admobBanner.loadAd(adRequest);
    }

    /**
     * Same steps as loadAdmobTopBanner but targets R.id.adView2. prepareProgressScreen calls it
     * only after setting the progress layout, so the lookup happens in that layout.
     */
    public void loadAdmobBottomBanner() {
        admobBannerContainer2 = findViewById(R.id.adView2);
        admobBanner2 = new com.google.android.gms.ads.AdView(getApplicationContext());
        admobBanner2.setAdUnitId(AdConfig.admobBannerAdId); // Ad unit ID
        admobBanner2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobBannerContainer2.addView(admobBanner2);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
// Attach Ad Listener to adView to listen for ad load events.
        admobBanner2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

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
// Load ads into Banner Views
        admobBanner2.loadAd(adRequest);
    }

    /**
     * Loads a Facebook interstitial and shows it from onAdLoaded. On error nothing is shown and
     * nothing retries.
     */
    public void loadInterstitialAd() {
        // Declared final so the anonymous listener can call show() on this same object.
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext(), AdConfig.facebookInterstitialId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // show() is called here because the ad can be displayed only once loadAd has
                // delivered it.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        // Starts the asynchronous load; this method returns before onAdLoaded or onError runs.
        interstitialAd.loadAd();
    }

    /**
     * Adds a fixed 50dp-high banner to R.id.fbadsview; like the AdMob loader, it must run after
     * setContentView.
     */
    public void loadFacebookBanner() {
        fbBannerContainer = findViewById(R.id.fbadsview);
        fbBanner = new AdView(getApplicationContext(), AdConfig.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbBannerContainer.addView(fbBanner);
        // loadAd is called before the listener is attached, and every callback body is empty, so
        // load results are not observed.
        fbBanner.loadAd();
        fbBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Bottom version for R.id.fbadsview2, called by prepareProgressScreen after the progress
     * layout is in place.
     */
    public void loadFacebookBottomBanner() {
        fbBannerContainer2 = findViewById(R.id.fbadsview2);
        fbBanner2 = new AdView(getApplicationContext(), AdConfig.facebookBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbBannerContainer2.addView(fbBanner2);
        fbBanner2.loadAd();
        fbBanner2.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Drives the rewarded flow. It clears the completion flag, shows a blocking spinner, gets the
     * rewarded ad instance, attaches a listener and starts the load. The listener shows the video
     * once it loads. On close it checks the completion flag, and a load failure leads straight to
     * the same finish path.
     */
    public final void loadRewardedVideoAd() {
        rewardCompleted = false;

        // setMax(100) has no visible effect with STYLE_SPINNER, which shows no progress bar.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage("Wait Until Ads Loading....");
        progressDialog.setTitle("Followers is Loading");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // A new listener is set on each call, so the callbacks always act on the latest flag and
        // dialog fields.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Only onRewardedVideoCompleted sets rewardCompleted. Closing the video early just
                // shows the toast and sends nothing, so the user has to start the flow again.
                // Each load sets it back to false, so only this video's completion counts.
                if (rewardCompleted) {

                    // A new service proxy is created from the Retrofit instance that ApiClient
                    // returns; the same steps repeat in the failure branch below.
                    Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                    // The device's ANDROID_ID secure setting is sent as "device_id" along with the
                    // account name and media id from AppState.
                    String android_id = Settings.Secure.getString(Atibha_FinalWinActivity_AA.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    EventLogger.addEntry("device_id", android_id);
                    EventLogger.addEntry("media_url", AppState.accountName);
                    EventLogger.addEntry("media_id", AppState.mediaId);

                    // The request body comes from EventLogger.buildRequest after the three entries
                    // above are added. enqueue runs the call in the background and calls back on
                    // Android's main thread, so the Toasts below can run there.
                    Call<ResponseBody> call1 = apiService.addMediaCampaign(EventLogger.buildRequest());
                    call1.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            // Non-2xx responses are skipped without a message, and network
                            // failures reach the empty onFailure below.
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject obj = new JSONObject(response.body().string());
                                    // optString returns an empty string when "api_code" is
                                    // missing, so the equals check cannot throw.
                                    // getString("error") throws JSONException if that key is
                                    // missing, and the catch below swallows it.
                                    if (obj.optString("api_code").equals("200")) {
                                        // Both branches show the text of the "error" field; only
                                        // the branch taken differs.
                                        String success = obj.getString("error");
                                        Toast.makeText(Atibha_FinalWinActivity_AA.this, success, Toast.LENGTH_LONG).show();
                                    } else {
                                        String error = obj.getString("error");
                                        Toast.makeText(Atibha_FinalWinActivity_AA.this, error, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });


                    // The finish dialog opens right away without waiting for the network response,
                    // so the Toast may appear after it.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Atibha_FinalWinActivity_AA.this);
                    alertDialogBuilder.setTitle(getApplicationContext().getString(R.string.process_finished));
                    alertDialogBuilder.setMessage(getApplicationContext().getString(R.string.final_message));
                    alertDialogBuilder.setPositiveButton(getApplicationContext().getString(R.string.accept),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Reads the field loaded in onCreate. If it is false, the
                                    // five-star rating dialog opens and its result comes back
                                    // through the RatingListener callbacks; if true, the user goes
                                    // straight to the main activity.
                                    if (!rated) {
                                        final RatingDialogBuilder ratingDialog = new RatingDialogBuilder();
                                        ratingDialog.setFeedbackTitle(getApplicationContext().getString(R.string.feedback));
                                        ratingDialog.setLaterText(getApplicationContext().getString(R.string.later));
                                        ratingDialog.setOptions(Arrays.asList(getApplicationContext().getString(R.string.awful),
                                                getApplicationContext().getString(R.string.bad),
                                                getApplicationContext().getString(R.string.good),
                                                getApplicationContext().getString(R.string.very_good),
                                                getApplicationContext().getString(R.string.excellent)));
                                        ratingDialog.setStarCount(5);
                                        ratingDialog.setRateTitle(getApplicationContext().getString(R.string.rate_this_app));
                                        ratingDialog.setImproveText(getApplicationContext().getString(R.string.ayudeamejorar));
                                        ratingDialog.setCommentText(getApplicationContext().getString(R.string.comenta));
                                        // attach binds the dialog to this activity, which receives
                                        // the callbacks as the RatingListener.
                                        ratingDialog.attach(Atibha_FinalWinActivity_AA.this).show();
                                    } else {
                                        startActivity(new Intent(Atibha_FinalWinActivity_AA.this, Atibha_MainActivity_AA.class));
                                    }
                                }
                            });
                    alertDialogBuilder.show();

                } else {
                    // Reached when the video closed before onRewardedVideoCompleted fired; no
                    // request is sent.
                    Toast.makeText(getApplicationContext(), "Please Watch Full Ad For Get Followers..!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // The loading spinner is dismissed before the video is shown, so it does not stay
                // on top of the ad.
                progressDialog.dismiss();
                // Guards show() so the video is displayed only when the instance reports a loaded
                // ad.
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            // A load failure takes the same path as a completed view: it sends a campaign request
            // and shows the finish dialog, without showing any video.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                progressDialog.dismiss();

                Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                String android_id = Settings.Secure.getString(Atibha_FinalWinActivity_AA.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                EventLogger.addEntry("device_id", android_id);
                EventLogger.addEntry("media_url", AppState.accountName);
                EventLogger.addEntry("media_id", AppState.mediaId);
                // Only this failure branch adds a "type" entry, taken from AppState.counter.
                EventLogger.addEntry("type", String.valueOf(AppState.counter));

                Call<ResponseBody> call1 = apiService.addMediaCampaign(EventLogger.buildRequest());
                call1.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            try {
                                JSONObject obj = new JSONObject(response.body().string());
                                if (obj.optString("api_code").equals("200")) {
                                    String success = obj.getString("error");
                                    Toast.makeText(Atibha_FinalWinActivity_AA.this, success, Toast.LENGTH_LONG).show();
                                } else {
                                    String error = obj.getString("error");
                                    Toast.makeText(Atibha_FinalWinActivity_AA.this, error, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Atibha_FinalWinActivity_AA.this);
                alertDialogBuilder.setTitle(getApplicationContext().getString(R.string.process_finished));
                alertDialogBuilder.setMessage(getApplicationContext().getString(R.string.final_message));
                alertDialogBuilder.setPositiveButton(getApplicationContext().getString(R.string.accept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Same choice as in the closed branch: rating dialog when not yet
                                // rated, otherwise the main activity.
                                if (!rated) {
                                    final RatingDialogBuilder ratingDialog = new RatingDialogBuilder();
                                    ratingDialog.setFeedbackTitle(getApplicationContext().getString(R.string.feedback));
                                    ratingDialog.setLaterText(getApplicationContext().getString(R.string.later));
                                    ratingDialog.setOptions(Arrays.asList(getApplicationContext().getString(R.string.awful),
                                            getApplicationContext().getString(R.string.bad),
                                            getApplicationContext().getString(R.string.good),
                                            getApplicationContext().getString(R.string.very_good),
                                            getApplicationContext().getString(R.string.excellent)));
                                    ratingDialog.setStarCount(5);
                                    ratingDialog.setRateTitle(getApplicationContext().getString(R.string.rate_this_app));
                                    ratingDialog.setImproveText(getApplicationContext().getString(R.string.ayudeamejorar));
                                    ratingDialog.setCommentText(getApplicationContext().getString(R.string.comenta));
                                    ratingDialog.attach(Atibha_FinalWinActivity_AA.this).show();
                                } else {
                                    startActivity(new Intent(Atibha_FinalWinActivity_AA.this, Atibha_MainActivity_AA.class));
                                }
                            }
                        });
                alertDialogBuilder.show();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Fires before onRewardedVideoAdClosed, which is what lets the close handler see
                // true after a full view.
                rewardCompleted = true;
            }
        });

        // The load uses the rewarded ad unit from AdConfig. The listener must be set before this
        // call so onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad reaches it.
        rewardedVideoAd.loadAd(AdConfig.admobRewardedId, new AdRequest.Builder().build());
    }

    /**
     * Order matters: the layout is set first because every banner loader and view lookup searches
     * it. The starting Intent must carry extras, since getExtras() returns null otherwise and the
     * chained getString call throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atibha_processfinalactivity);
        loadAdmobTopBanner();
        loadFacebookBanner();
        // Asks InterstitialManager for an interstitial and also loads this activity's own Facebook
        // interstitial, which shows itself once loaded.
        InterstitialManager.showInterstitial(getApplicationContext());
        loadInterstitialAd();
        progressCount = 0;
        userName = this.getIntent().getExtras().getString("userName");
        userNameView = findViewById(R.id.user_name);
        userNameView.setText(userName);
        getFollowersButton = findViewById(R.id.get_followers_button2);
        // Each tap builds a new confirmation whose text includes the amount currently chosen and
        // the user name.
        getFollowersButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Atibha_FinalWinActivity_AA.this);
                alertDialogBuilder.setTitle(getApplicationContext().getString(R.string.confirmation_title));
                alertDialogBuilder.setMessage(getApplicationContext().getString(R.string.confirmation_question1) + " " +
                        selectedAmount + " " + getApplicationContext().getString(R.string.confirmation_question2) + " " +
                        userName + " " + getApplicationContext().getString(R.string.confirmation_question3));
                // Not cancelable, so back presses and outside touches do nothing; only Accept or
                // Cancel closes it.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(getApplicationContext().getString(R.string.accept),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Accept shows another interstitial and then replaces this
                                // screen's layout through prepareProgressScreen in the same
                                // activity.
                                InterstitialManager.showInterstitial(getApplicationContext());
                                prepareProgressScreen(Atibha_FinalWinActivity_AA.this);
                            }
                        });
                alertDialogBuilder.setNegativeButton(getApplicationContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            // AlertDialog dismisses itself when a button is clicked, so Cancel
                            // only closes the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                confirmDialog = alertDialogBuilder.create();
                confirmDialog.show();
            }
        });
        followersCountSpinner = findViewById(R.id.number_followers_text_field);
        // Both the closed spinner and its dropdown rows use the same item layout, filled from
        // amountOptions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Atibha_FinalWinActivity_AA.this,
                R.layout.atibha_spinneritemlayout, amountOptions);
        adapter.setDropDownViewResource(R.layout.atibha_spinneritemlayout);
        followersCountSpinner.setAdapter(adapter);
        followersCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to an amount string; position 1, for example, gives
                // "20", matching amountOptions[1], and any unmatched position falls back to "10".
                switch (position) {
                    case 0:
                        selectedAmount = "10";
                        break;
                    case 1:
                        selectedAmount = "20";
                        break;
                    case 2:
                        selectedAmount = "50";
                        break;
                    case 3:
                        selectedAmount = "100";
                        break;
                    case 4:
                        selectedAmount = "200";
                        break;
                    case 5:
                        selectedAmount = "300";
                        break;
                    case 6:
                        selectedAmount = "400";
                        break;
                    case 7:
                        selectedAmount = "500";
                        break;
                    case 8:
                        selectedAmount = "600";
                        break;
                    case 9:
                        selectedAmount = "700";
                        break;
                    case 10:
                        selectedAmount = "800";
                        break;
                    case 11:
                        selectedAmount = "900";
                        break;
                    case 12:
                        selectedAmount = "1000";
                        break;
                    default:
                        selectedAmount = "10";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Either way rated ends up equal to the stored flag, which is false when the key has never
        // been written.
        if (prefs.getBoolean("hasAlreadyRate", false)) {
            rated = prefs.getBoolean("hasAlreadyRate", false);
        } else {
            rated = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.atibha_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The privacy item opens Atibha_PresentationActivity_AA and the rating item opens the
        // store page through ApiClient. The base result is returned for every item.
        if (id == R.id.politica_privacidad) {
            startActivity(new Intent(getApplicationContext(), Atibha_PresentationActivity_AA.class));
        } else if (id == R.id.valoranos) {
            ApiClient.openPlayStore(Atibha_FinalWinActivity_AA.this);
        }
        return super.onOptionsItemSelected(item);
    }

    // Switches to the progress layout and loads its banners
    public static void prepareProgressScreen(Atibha_FinalWinActivity_AA activity) {
        // Replacing the whole content view detaches the spinner, button and name views of the
        // first layout; their fields still point to those detached views.
        activity.setContentView(R.layout.atibha_progresolayout);
        // Runs only after setContentView, so the adView2 and fbadsview2 lookups search the
        // progress layout.
        activity.loadAdmobBottomBanner();
        activity.loadFacebookBottomBanner();
        InterstitialManager.showInterstitial(activity.getApplicationContext());
        Button buttonProgress = activity.findViewById(R.id.progress_continue_button);
        buttonProgress.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        // The continue button is handed this activity through ProgressClickListener; the click
        // behavior lives in that class.
        buttonProgress.setOnClickListener(new ProgressClickListener(activity));
        TextView textView = activity.findViewById(R.id.tittle_action);
        textView.setText(activity.getApplicationContext().getString(R.string.proceso_obtencion_followers));
    }

    /**
     * Static entry point that starts loadRewardedVideoAd on the given activity instance.
     */
    public static void requestRewardedVideo(Atibha_FinalWinActivity_AA activity) {
        activity.loadRewardedVideoAd();
    }


    /**
     * Writes false so the rating dialog is offered again the next time this activity is created,
     * then opens the main activity.
     */
    @Override
    public void onRatingLater() {

        SharedPreferences.Editor edit = prefs.edit();
//Clears the flag so the dialog can show again
        edit.putBoolean("hasAlreadyRate", false);
        edit.apply();
        startActivity(new Intent(Atibha_FinalWinActivity_AA.this, Atibha_MainActivity_AA.class));
    }

    /**
     * Ratings of 3 or lower on the five-star scale get a thank-you dialog whose button opens the
     * main activity. Ratings of 4 or 5 open the store page instead.
     */
    @Override
    public void onRatingSubmitted(int rangeRating, String feedback) {
        if (rangeRating <= 3) {
            // Thank the user for the feedback
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Atibha_FinalWinActivity_AA.this);
            alertDialogBuilder.setTitle(getApplicationContext().getString(R.string.thank_you));
            alertDialogBuilder.setMessage(getApplicationContext().getString(R.string.thank_for_feedback));
            alertDialogBuilder.setPositiveButton(getApplicationContext().getString(R.string.accept),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Atibha_FinalWinActivity_AA.this, Atibha_MainActivity_AA.class));
                        }
                    });
            alertDialogBuilder.show();
        } else {
            ApiClient.openPlayStore(Atibha_FinalWinActivity_AA.this);
        }
        // The flag is set to true after either branch, so any submitted rating stops the dialog
        // from showing on later visits. apply() writes it in the background.
        SharedPreferences.Editor edit = prefs.edit();
        //Sets true if should not show dialog
        edit.putBoolean("hasAlreadyRate", true);
        edit.apply();
    }

    /**
     * Handled like onRatingLater: clears the flag so the dialog can appear again, then returns to
     * the main activity.
     */
    @Override
    public void onRatingDismissed() {

        SharedPreferences.Editor edit = prefs.edit();
//Clears the flag so the dialog can show again
        edit.putBoolean("hasAlreadyRate", false);
        edit.apply();
        startActivity(new Intent(Atibha_FinalWinActivity_AA.this, Atibha_MainActivity_AA.class));
    }
}
