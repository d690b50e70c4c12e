/*
 * Lets the user pick comments from a locally stored list and submit them as a paid comment order
 * for one media item. onCreate reads the media identity from intent extras and loads the comment
 * list from preferences, seeding three defaults when none is stored. It binds that list to a
 * reversed RecyclerView through CommentAdapter. selectComment keeps selectedComments and the coin
 * total label in step. onClick joins the picks, signs the parameters with RequestSigner, posts
 * them, and decodes a Base64 JSON reply that updates the stored coin balance. Custom comments
 * added through a dialog are appended to the same array and written back to preferences.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.startapp.android.publish.ads.banner.Banner;

import app.accounts.CommentAdapter;
import app.ads.AdConfig;
import app.ads.InterstitialManager;
import app.social.instagram.RequestSigner;
import app.social.instagram.SocialUtils;
import common.util.ApiClient;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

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

public class Cchamdasi_AppCmtOrActivity_CC extends Activity implements View.OnClickListener {

    /**
     * Filled once in onCreate from intent extras and sent unchanged as request parameters; each is
     * null when its extra is absent.
     */
    public String username, userId, mediaImageUrl, mediaId, mediaCode;

    /**
     * comments is the same JSONArray instance handed to CommentAdapter, so appending to it and
     * calling notifyDataSetChanged is enough to show a new row.
     */
    public RecyclerView commentList;
    public RecyclerView.LayoutManager layoutManager;
    public CommentAdapter commentAdapter;
    public JSONArray comments;
    /**
     * Maps a list position, as a string key, to the comment text; it is created in onCreate, so
     * selectComment and the submit click need onCreate to have run first.
     */
    public JSONObject selectedComments;
    public TextView totalLabel;

    /**
     * Both banner layout fields resolve to the same R.id.banner_ad container, so every fallback
     * banner is added into one view.
     */
    public com.google.android.gms.ads.AdView googleAdView;
    public AdView adView;
    public RelativeLayout bannerLayout;
    public RelativeLayout googleBannerLayout;

    public KProgressHUD progressDialog;

    /**
     * Builds a three-step banner fallback: a Facebook banner first, an AdMob smart banner if that
     * reports an error, and a StartApp banner if AdMob fails to load. It must run after
     * setContentView because it looks up R.id.banner_ad.
     */
    public void setupAds() {
        bannerLayout = findViewById(R.id.banner_ad);
        adView = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        bannerLayout.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Failed views are never removed, so the AdMob view is added beside the Facebook
                // view in the same container.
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
                        // Centers the StartApp banner horizontally in the container, which already
                        // holds both failed views.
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
        // Requests an interstitial every time setupAds runs, whatever the banner outcome.
        InterstitialManager.showInterstitial(getApplicationContext());
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the three view ids that onCreate registers with this listener.
        if (v.getId() == R.id.order_cmnt_close) {
            finish();
        } else if (v.getId() == R.id.cmnt_odr_submit) {
            if(selectedComments.length()>0){
                // Comments are joined in JSONObject key order, not in list position order.
                Iterator keys = selectedComments.keys();
                // Selected comments are sent joined by the "|34=43|" separator.
                String comments = "";
                while (keys.hasNext()) {
                    try {
                        // Every entry, including the last, is followed by the separator, so
                        // picking "Great" and "Nice" gives "Great|34=43|Nice|34=43|".
                        comments += selectedComments.get((String) keys.next()).toString() + "|34=43|";
                    } catch (JSONException e) {
                        // A key that fails to read is skipped and the loop continues, so the order
                        // can carry fewer comments than were selected.
                        Toast.makeText(getApplicationContext(), "Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
                if (!comments.equals("")) {
                    // Parameters accumulate in RequestSigner through addParam and sign() turns
                    // them into the request string, so every addParam call must come before
                    // sign().
                    Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
                    RequestSigner.addParam("type", "cmnt");
                    RequestSigner.addParam("or_type", "12");
                    RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));
                    RequestSigner.addParam("media_id", mediaId);
                    RequestSigner.addParam("username", username);
                    RequestSigner.addParam("user_id", userId);
                    RequestSigner.addParam("media_image", mediaImageUrl);
                    RequestSigner.addParam("code", mediaCode);
                    RequestSigner.addParam("comments", comments);
                    String req = RequestSigner.sign();
                    // The request is signed before the network check; when offline only a toast is
                    // shown and nothing is sent.
                    if (SocialUtils.isNetworkAvailable()) {
                        // The HUD is shown before enqueueing, and both callbacks dismiss it unless
                        // the activity has been destroyed by then.
                        progressDialog.show();
                        Call<ResponseBody> call = server.setUserRequest(req);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (!isDestroyed()) progressDialog.dismiss();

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
                                        // Decodes with Base64.DEFAULT flags, then reads the bytes
                                        // as UTF-8 text to get the JSON.
                                        byte[] decodedBytes = Base64.decode(bodyBytes, Base64.DEFAULT);
                                        String jsonText = new String(decodedBytes, "UTF-8");
                                        byte[] jsonBytes = jsonText.getBytes();
                                        String value = new String(jsonBytes, StandardCharsets.UTF_8);

                                        JSONObject object = new JSONObject(value);
                                        // "success" is compared as the string "1". On success
                                        // "data" is an object holding "coins" and "message"; on
                                        // any other value "data" is read as a plain message
                                        // string.
                                        if (object.getString("success").equals("1")) {
                                            String points = object.getJSONObject("data").getString("coins");
                                            String message = object.getJSONObject("data").getString("message");
                                            // Stores the new balance as a string and commits
                                            // synchronously before the main activity is told to
                                            // refresh its coins display.
                                            ApiClient.editor.putString("points", points);
                                            ApiClient.editor.commit();
                                            Cchamdasi_MainActivity_CC.instance.updateBalance("coins");
                                            Toast.makeText(Cchamdasi_AppCmtOrActivity_CC.this, message, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Cchamdasi_AppCmtOrActivity_CC.this, object.getString("data"),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        // A missing key, a body that is not valid Base64 or JSON,
                                        // or any other exception in this block ends as a toast of
                                        // the exception message.
                                        Toast.makeText(Cchamdasi_AppCmtOrActivity_CC.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    // Non-2xx responses are passed to SocialUtils.showHttpError,
                                    // which receives this activity.
                                    SocialUtils.showHttpError(response, Cchamdasi_AppCmtOrActivity_CC.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                if (!isDestroyed()) progressDialog.dismiss();
                                // Both branches show the same text, so I/O failures and other
                                // failures look alike to the user.
                                if (t instanceof IOException) {
                                    Toast.makeText(Cchamdasi_AppCmtOrActivity_CC.this, "Could Not Connect to server", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Cchamdasi_AppCmtOrActivity_CC.this, "Could Not Connect to server", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "Please check your Internet Connection",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                Toast.makeText(getApplicationContext(), "You have to select at lest one comment",
                        Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.cmnt_cus_add) {
            // Opens a dialog for adding a custom comment to the stored list.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.cchamdasi_app_usr_cmt_dg, null);

            final EditText commentInput = dialogView.findViewById(R.id.cmnt_edit);

            Button cancelBtn = dialogView.findViewById(R.id.cmnt_cancel_btn);
            Button submitBtn = dialogView.findViewById(R.id.cmnt_submit_btn);

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends the input exactly as typed, even when empty. Existing items keep
                    // their indexes, so position keys already in selectedComments still point at
                    // the same text.
                    comments.put(commentInput.getText().toString());

                    // Rewrites the whole list under "pre_comm", the key onCreate reads, so the
                    // added comment is still there on the next open.
                    ApiClient.editor.putString("pre_comm", comments.toString());
                    ApiClient.editor.commit();
                    commentAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setView(dialogView);
            dialog.show();
        }
    }

    /**
     * Tracks selections keyed by list position. "add" puts the text; any other action
     * removes it. Selecting the same position twice overwrites the entry, so the count does not
     * grow. The label shows unit × count = total: with a unit of 5 and 3 selected it reads "5x3=15
     * Coins".
     */
    public void selectComment(int pos, String text, String action) {
        try {
            if (action.equals("add")) {
                selectedComments.put(String.valueOf(pos), text);
                // The label is rebuilt from the map size after the put. Re-adding a selected
                // position leaves the total unchanged.
                totalLabel.setText(SocialUtils.commentPrice+"x"+selectedComments.length()+"="+(SocialUtils.commentPrice*selectedComments.length())+" Coins");
            } else {
                // Removing a position that was never added changes nothing, but the label is still
                // refreshed.
                selectedComments.remove(String.valueOf(pos));
                totalLabel.setText(SocialUtils.commentPrice+"x"+selectedComments.length()+"="+(SocialUtils.commentPrice*selectedComments.length())+" Coins");
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupAds, which looks up the banner container in it.
        this.setContentView(R.layout.cchamdasi_activity_app_cmt_or);
        setupAds();

        // The HUD is built before any click can reach onClick, which shows it while the order
        // request runs.
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);

        this.username = getIntent().getStringExtra("or_username");
        this.userId = getIntent().getStringExtra("or_user_id");
        this.mediaImageUrl = getIntent().getStringExtra("usr_medImg_url");
        this.mediaId = getIntent().getStringExtra("usr_med_id");
        this.mediaCode = getIntent().getStringExtra("usr_med_code");

        ImageView mediaView = findViewById(R.id.cmnt_image_view);
        totalLabel = findViewById(R.id.cmnt_odr_total);
        findViewById(R.id.order_cmnt_close).setOnClickListener(this);
        findViewById(R.id.cmnt_cus_add).setOnClickListener(this);
        findViewById(R.id.cmnt_odr_submit).setOnClickListener(this);

        // Shows the placeholder drawable until Picasso finishes loading the media image.
        RequestCreator mediaImageRequest = Picasso.get().load(mediaImageUrl);
        mediaImageRequest.placeholder(R.drawable.cchamdasi_ic_photo_black_24dp);
        mediaImageRequest.into(mediaView, null);

        commentList = findViewById(R.id.stored_cmnts);
        String storedComments = ApiClient.getPreference("pre_comm", "");
        // The selection starts empty on every creation, so picks are not restored when the
        // activity is recreated.
        selectedComments=new JSONObject();
        if (!storedComments.equals("")) {
            try {
                comments = new JSONArray(storedComments);
            } catch (JSONException e) {

            }
        } else {
            // With no stored list, three defaults are seeded and saved at once, so later opens
            // read them from preferences.
            comments = new JSONArray();
            comments.put("Great");
            comments.put("Good");
            comments.put("Nice");

            ApiClient.editor.putString("pre_comm", comments.toString());
            ApiClient.editor.commit();
        }
        commentList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((LinearLayoutManager) layoutManager).setReverseLayout(true);
        ((LinearLayoutManager) layoutManager).setStackFromEnd(true);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(Cchamdasi_AppCmtOrActivity_CC.this, DividerItemDecoration.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        commentList.addItemDecoration(itemDecorator);

        // The adapter gets this activity and the shared comments array.
        commentAdapter = new CommentAdapter(Cchamdasi_AppCmtOrActivity_CC.this, comments);
        commentList.setAdapter(commentAdapter);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
}
