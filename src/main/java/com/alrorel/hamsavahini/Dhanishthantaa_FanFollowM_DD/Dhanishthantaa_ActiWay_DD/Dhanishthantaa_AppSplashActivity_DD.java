/*
 * Signs the user in when the app starts. onCreate builds a blocking spinner, reads the Android ID
 * and calls start. start checks the phone-state permission on a background thread, loads a device
 * identifier and then runs autoLogin on the UI thread; without the permission it asks for it, and
 * onRequestPermissionsResult carries the flow on. autoLogin sends the stored credentials to login,
 * or opens the sign-in screen when none are saved. login posts the credentials, saves the returned
 * balances to preferences and copies server settings into AppConfig, then shows an upgrade notice
 * or opens the main screen.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.AppConfig;
import app.telemetry.EventLogger;
import com.kaopiz.kprogresshud.KProgressHUD;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;

import common.util.ApiClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Dhanishthantaa_AppSplashActivity_DD extends AppCompatActivity {
    /**
     * Every path out of login dismisses this spinner, and it cannot be cancelled, so any new exit
     * path must dismiss it too or it stays on screen.
     */
    public KProgressHUD progressDialog;

    /**
     * Null until loadDeviceId or the permission callback fills it. autoLogin passes it to login as
     * the IMEINo argument.
     */
    public String deviceId = null;
    /**
     * Set in onCreate. autoLogin passes it as login's deviceId argument, which a successful login
     * saves under uuid.
     */
    public String androidId= "";
    /** "1" registers a new account, with the referral; the sign-in screen sets them. */
    public String signup = "0";
    /**
     * Sent with each login request as it stands, including the empty default.
     */
    public String referral = "";

    /**
     * Needs progressDialog to be built first, because it shows the spinner at once. The request
     * runs through enqueue, so this method returns before any result arrives, and Retrofit
     * delivers the callbacks on Android's main thread, where they can show toasts and start
     * activities.
     */
    public void login(final String username, final String password, final String deviceId, final String IMEINo) {
        progressDialog.show();

        if (AppConfig.isNetworkAvailable()) {
            Dhanishthantaa_WebApiInterface_DD apiInterface;
            apiInterface = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);

            // The six entries are added in this order and then turned into the single request
            // argument by buildRequest. The username is trimmed here but saved untrimmed on
            // success.
            EventLogger.addEntry("username", username.trim());
            EventLogger.addEntry("password", password);
            EventLogger.addEntry("device_id", deviceId);
            EventLogger.addEntry("IMEINo", IMEINo);
            EventLogger.addEntry("signup", signup);
            EventLogger.addEntry("referral", referral);

            Call<ResponseBody> call = apiInterface.getLoginInfo(EventLogger.buildRequest());

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx status only dismisses the spinner, with no message and no
                    // navigation, so the user stays on this screen.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseObj = new JSONObject(response.body().string());
                            // optString turns a numeric 200 into "200", so a number or a string
                            // both match. A missing api_code gives an empty string and falls to
                            // the error branch.
                            if (responseObj.optString("api_code").equals("200")) {
                                // getInt and getString throw when a key is missing or cannot be
                                // converted. Any absent field from here on jumps to the catch
                                // block, and settings saved before it stay applied.
                                int credit = responseObj.getJSONObject("api_data").getInt("tt_credits");
                                int diamondCredits = responseObj.getJSONObject("api_data").getInt("diamond_credits");

                                // autoLogin looks up username1 and password1, so after a
                                // successful login here the next launch signs in without the form.
                                // commit writes synchronously.
                                ApiClient.editor.putString("username1", username);
                                ApiClient.editor.putString("password1", password);
                                ApiClient.editor.putInt("credit", credit);
                                ApiClient.editor.putInt("diacre", diamondCredits);
                                ApiClient.editor.putString("uuid", deviceId);
                                ApiClient.editor.commit();

                                AppConfig.faqUrl = responseObj.getJSONObject("api_data").getString("faq_url");
                                AppConfig.apiMode = responseObj.getJSONObject("api_data").getString("LocalDataGet");
                                AppConfig.promoUrl = responseObj.getJSONObject("api_data").getString("promo_url");
                                AppConfig.helpLink = responseObj.getJSONObject("api_data").getString("help_link");
                                AppConfig.otherUrl = responseObj.getJSONObject("api_data").getString("other_url");
                                AppConfig.storeWebUrl = responseObj.getJSONObject("api_data").getString("pp_link");
                                AppConfig.shareMessage = responseObj.getJSONObject("api_data").getString("share_message");
                                AppConfig.buyMode = responseObj.getJSONObject("api_data").getInt("pp_show");
                                AppConfig.isPremium = responseObj.getJSONObject("api_data").getInt("is_premium");
                                AppConfig.likeCoinRate = responseObj.getJSONObject("api_data").getJSONObject("campaign_credits").getInt("vdlk");
                                AppConfig.followerCoinRate = responseObj.getJSONObject("api_data").getJSONObject("campaign_credits").getInt("uflw");
                                AppConfig.likeCoins = responseObj.getJSONObject("api_data").getJSONObject("activity_credits").getInt("vdlk");
                                AppConfig.followCoins = responseObj.getJSONObject("api_data").getJSONObject("activity_credits").getInt("uflw");
                                AppConfig.likeCountPattern = responseObj.getJSONObject("api_data").getJSONObject("exp").getJSONObject("vdlk").getString("pattern");
                                AppConfig.followerCountPattern = responseObj.getJSONObject("api_data").getJSONObject("exp").getJSONObject("uflw").getString("pattern");
                                AppConfig.ownerRegex = responseObj.getJSONObject("api_data").getString("IDRegex");
                                AppConfig.imageRegex = responseObj.getJSONObject("api_data").getString("ImageRegex");
                                AppConfig.nickNameRegex = responseObj.getJSONObject("api_data").getString("NickNameRegex");
                                AppConfig.showNoticeImage = responseObj.getJSONObject("api_data").getInt("show_home_banner");
                                // The banner and notice fields are read only when their flag is
                                // exactly 1. With any other value the earlier AppConfig values
                                // stay unchanged.
                                if(AppConfig.showNoticeImage == 1) {
                                    AppConfig.bannerUrl = responseObj.getJSONObject("api_data").getString("view_image_link");
                                    AppConfig.noticeImageUrl = responseObj.getJSONObject("api_data").getString("view_image_url");
                                }
                                AppConfig.showNoticeText = responseObj.getJSONObject("api_data").getInt("show_home_text");
                                if(AppConfig.showNoticeText == 1) {
                                    AppConfig.noticeMessage = responseObj.getJSONObject("api_data").getString("view_text");
                                }

                                // upgrade_notice and upgrade_link are read even when upgrade is
                                // not 1, so the response must contain them either way.
                                final int upgrade = responseObj.getJSONObject("api_data").getInt("upgrade");
                                String upgradeNotice = responseObj.getJSONObject("api_data").getString("upgrade_notice");
                                final String upgradeLink = responseObj.getJSONObject("api_data").getString("upgrade_link");
                                // With upgrade set to 1 the dialog cannot be dismissed, and its
                                // only button opens the link and closes this screen, so the main
                                // screen is not reached.
                                if(upgrade == 1) {
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Dhanishthantaa_AppSplashActivity_DD.this);
                                    builder.setCancelable(false)
                                            .setTitle("Notice")
                                            .setMessage(upgradeNotice)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
                                                    finish();
                                                }
                                            }).show();
                                } else{
                                    progressDialog.dismiss();
                                    startActivity(new Intent(Dhanishthantaa_AppSplashActivity_DD.this, Dhanishthantaa_MainActivity_DD.class));
                                    finish();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), responseObj.getString("error"), Toast.LENGTH_LONG).show();
                                // The sign-in screen reuses login, so a rejected login leaves it
                                // where it is. The splash screen, by contrast, moves to the
                                // sign-in screen and closes itself.
                                if (!(Dhanishthantaa_AppSplashActivity_DD.this instanceof Dhanishthantaa_UserLoginActivity_DD)) {
                                    startActivity(new Intent(Dhanishthantaa_AppSplashActivity_DD.this, Dhanishthantaa_UserLoginActivity_DD.class));
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty stored username, including one never saved, sends the user to the form. When
     * offline it only shows a toast and stays on the splash screen, with no retry.
     */
    public final void autoLogin() {
        String username = ApiClient.getPreference("username1", "");
        if (username.isEmpty()) {
            startActivity(new Intent(Dhanishthantaa_AppSplashActivity_DD.this, Dhanishthantaa_UserLoginActivity_DD.class));
            finish();
        } else {
            String password = ApiClient.getPreference("password1", "");
            if (AppConfig.isNetworkAvailable()) {
                login(username, password, androidId, deviceId);
            } else {
                Toast.makeText(this, "Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called on the background thread from start. The telephony value also goes to
     * AppConfig.deviceId, but the Android ID fallback is kept only in the field.
     */
    public void loadDeviceId() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            deviceId = telephonyManager.getDeviceId();
            AppConfig.deviceId = telephonyManager.getDeviceId();
        }
        if(deviceId == null || deviceId.length() == 0) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true without checking; from
     * API 23 on, the runtime grant decides.
     */
    public boolean hasPhoneStatePermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        else return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhanishthantaa_splashqq);

        // Built before start runs, so login, reached through autoLogin, can show it.
        progressDialog = new KProgressHUD(this);
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5f);
        progressDialog.setCancellable(false);

        // Read before start, so androidId is already set when autoLogin hands it to login.
        androidId = Settings.Secure.getString(Dhanishthantaa_AppSplashActivity_DD.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        start();
    }

    /** Signs in with the stored account; the sign-in screen, which reuses login(), shows its form instead. */
    public void start() {
        // The permission check and the device lookup run off the main thread. autoLogin is posted
        // back to the UI thread because it starts activities and shows toasts.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (hasPhoneStatePermission()) {
                    loadDeviceId();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            autoLogin();
                        }
                    });
                } else {
                    // The request code 112 is matched in onRequestPermissionsResult, which then
                    // continues the sign-in itself.
                    ActivityCompat.requestPermissions(Dhanishthantaa_AppSplashActivity_DD.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 112);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 112 is handled. The sign-in continues whether or not the permission
        // was granted.
        switch (requestCode) {
            case 112: {
                // An empty grantResults, which Android can deliver when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    // In this branch deviceId takes the telephony value as it is, with no fallback
                    // to the Android ID.
                    deviceId = telephonyManager.getDeviceId();
                    AppConfig.deviceId = telephonyManager.getDeviceId();
                    autoLogin();
                } else {
                    // On denial both the field and AppConfig.deviceId take the Android ID, so
                    // login still receives an identifier as IMEINo.
                    deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    AppConfig.deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    autoLogin();
                }
            }
        }
    }
}
