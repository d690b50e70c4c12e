package com.alrorel.hamsavahini.Atibha_IBomb_AA;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrorel.hamsavahini.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;

import app.ads.AdConfig;
import app.state.AppState;
import app.winscreen.AdShowCallback;
import app.winscreen.DismissDialogCallback;
import app.winscreen.ErrorCallback;
import app.winscreen.SecondUrlParseCallback;
import app.winscreen.ToastErrorCallback;
import app.winscreen.UrlParseCallback;
import common.util.ApiClient;

/**
 * The "win followers" main screen: the user enters an account name (followers) or pastes a post
 * link (likes); the page is fetched and parsed into AppState, then a dialog shows the picture and
 * leads on to the final screen.
 */
public class Atibha_MainActivity_AA extends AppCompatActivity {

    public String userName;
    public InterstitialAd interstitialAd;
    public EditText userNameInput;
    public RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atibha_mainactivity);
        queue = ApiClient.newRequestQueue(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.admobInterstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(Atibha_MainActivity_AA.this, Atibha_FinalWinActivity_AA.class);
                intent.putExtra("userName", userName);
                startActivity(intent);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        userNameInput = findViewById(R.id.user_name_input);
        findViewById(R.id.followers_button).setOnClickListener(v -> {
            userName = userNameInput.getText().toString().trim();
            new FollowersTask().execute();
        });
        findViewById(R.id.likes_button).setOnClickListener(v -> {
            userName = userNameInput.getText().toString().trim();
            new LikesTask().execute();
        });
    }

    /** Fetches the profile page of the account userName names. */
    public class FollowersTask {
        public final Atibha_MainActivity_AA mainActivity = Atibha_MainActivity_AA.this;

        public void execute() {
            queue.add(new StringRequest(Request.Method.GET, getString(R.string.server_url) + "/" + userName + "/",
                    new UrlParseCallback(this), new ErrorCallback(this)));
        }
    }

    /** Fetches the post page that userName links to. */
    public class LikesTask {
        public final Atibha_MainActivity_AA mainActivity = Atibha_MainActivity_AA.this;

        public void execute() {
            queue.add(new StringRequest(Request.Method.GET, userName,
                    new SecondUrlParseCallback(this), new ToastErrorCallback(this)));
        }
    }

    /** Loads the picture at AppState.pictureUrl and asks whether to go on with it. */
    public class ProfileImageTask extends AsyncTask<Void, Void, Bitmap> {
        public final Atibha_MainActivity_AA mainActivity = Atibha_MainActivity_AA.this;

        @Override
        protected Bitmap doInBackground(Void... params) {
            try (InputStream in = AppState.pictureUrl.openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap picture) {
            ImageView image = new ImageView(mainActivity);
            image.setImageBitmap(picture);
            new MaterialDialog.Builder(mainActivity)
                    .title(userName)
                    .customView(image, false)
                    .positiveText(R.string.accept)
                    .onPositive(new AdShowCallback(this))
                    .negativeText(R.string.cancel)
                    .onNegative(new DismissDialogCallback(this))
                    .show();
        }
    }
}
