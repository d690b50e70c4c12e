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

import app.helper.base.util.config.AppConfig;
import app.helper.base.util.request.RequestParams2;
import c.j.a.e_2;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;

import shared.network.ApiClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Dhanishthantaa_AppSplashActivity_DD extends AppCompatActivity {
    public e_2 progressDialog;

    public String deviceId = null;
    public String androidId= "";

    public void login(final String username, final String password, final String deviceId, final String IMEINo) {
        progressDialog.b();

        if (AppConfig.isOnline()) {
            Dhanishthantaa_WebApiInterface_DD apiInterface;
            apiInterface = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);

            RequestParams2.put("username", username.trim());
            RequestParams2.put("password", password);
            RequestParams2.put("device_id", deviceId);
            RequestParams2.put("IMEINo", IMEINo);
            RequestParams2.put("signup", "0");

            Call<ResponseBody> call = apiInterface.getLoginInfo(RequestParams2.build());

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject responseObj = new JSONObject(response.body().string());
                            if (responseObj.optString("api_code").equals("200")) {
                                int credit = responseObj.getJSONObject("api_data").getInt("tt_credits");
                                int diacre = responseObj.getJSONObject("api_data").getInt("diamond_credits");

                                ApiClient.editor.putString("username", username);
                                ApiClient.editor.putString("password", password);
                                ApiClient.editor.putInt("credit", credit);
                                ApiClient.editor.putInt("diacre", diacre);
                                ApiClient.editor.putString("uuid", deviceId);
                                ApiClient.editor.commit();

                                AppConfig.faqUrl = responseObj.getJSONObject("api_data").getString("faq_url");
                                AppConfig.localDataGet = responseObj.getJSONObject("api_data").getString("LocalDataGet");
                                AppConfig.promoUrl = responseObj.getJSONObject("api_data").getString("promo_url");
                                AppConfig.helpLink = responseObj.getJSONObject("api_data").getString("help_link");
                                AppConfig.otherUrl = responseObj.getJSONObject("api_data").getString("other_url");
                                AppConfig.ppLink = responseObj.getJSONObject("api_data").getString("pp_link");
                                AppConfig.shareMessage = responseObj.getJSONObject("api_data").getString("share_message");
                                AppConfig.ppShow = responseObj.getJSONObject("api_data").getInt("pp_show");
                                AppConfig.isPremium = responseObj.getJSONObject("api_data").getInt("is_premium");
                                AppConfig.campaignVdlk = responseObj.getJSONObject("api_data").getJSONObject("campaign_credits").getInt("vdlk");
                                AppConfig.campaignUflw = responseObj.getJSONObject("api_data").getJSONObject("campaign_credits").getInt("uflw");
                                AppConfig.activityVdlk = responseObj.getJSONObject("api_data").getJSONObject("activity_credits").getInt("vdlk");
                                AppConfig.activityUflw = responseObj.getJSONObject("api_data").getJSONObject("activity_credits").getInt("uflw");
                                AppConfig.expVdlkPattern = responseObj.getJSONObject("api_data").getJSONObject("exp").getJSONObject("vdlk").getString("pattern");
                                AppConfig.expUflwPattern = responseObj.getJSONObject("api_data").getJSONObject("exp").getJSONObject("uflw").getString("pattern");
                                AppConfig.idRegex = responseObj.getJSONObject("api_data").getString("IDRegex");
                                AppConfig.imageRegex = responseObj.getJSONObject("api_data").getString("ImageRegex");
                                AppConfig.nickNameRegex = responseObj.getJSONObject("api_data").getString("NickNameRegex");
                                AppConfig.showHomeBanner = responseObj.getJSONObject("api_data").getInt("show_home_banner");
                                if(AppConfig.showHomeBanner == 1) {
                                    AppConfig.viewImageLink = responseObj.getJSONObject("api_data").getString("view_image_link");
                                    AppConfig.viewImageUrl = responseObj.getJSONObject("api_data").getString("view_image_url");
                                }
                                AppConfig.showHomeText = responseObj.getJSONObject("api_data").getInt("show_home_text");
                                if(AppConfig.showHomeText == 1) {
                                    AppConfig.viewText = responseObj.getJSONObject("api_data").getString("view_text");
                                }

                                final int upgrade = responseObj.getJSONObject("api_data").getInt("upgrade");
                                String upgradeNotice = responseObj.getJSONObject("api_data").getString("upgrade_notice");
                                final String upgradeLink = responseObj.getJSONObject("api_data").getString("upgrade_link");
                                if(upgrade == 1) {
                                    progressDialog.a();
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
                                    progressDialog.a();
                                    startActivity(new Intent(Dhanishthantaa_AppSplashActivity_DD.this, Dhanishthantaa_MainActivity_DD.class));
                                    finish();
                                }
                            } else {
                                progressDialog.a();
                                Toast.makeText(getApplicationContext(), responseObj.getString("error"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            progressDialog.a();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.a();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.a();
                    Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            progressDialog.a();
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void autoLogin() {
        String username = ApiClient.getPref("username1", "");
        if (username.isEmpty()) {
            startActivity(new Intent(Dhanishthantaa_AppSplashActivity_DD.this, Dhanishthantaa_UserLoginActivity_DD.class));
            finish();
        } else {
            String password = ApiClient.getPref("password1", "");
            if (AppConfig.isOnline()) {
                login(username, password, androidId, deviceId);
            } else {
                Toast.makeText(this, "Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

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

    public boolean hasPhoneStatePermission(){
        if (Build.VERSION.SDK_INT < 23) return true;
        else return Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhanishthantaa_splashqq);

        progressDialog = new e_2(this);
        progressDialog.a(e_2.c_2.SPIN_INDETERMINATE);
        progressDialog.a("Please wait");
        progressDialog.a(0.5f);
        progressDialog.a(false);

        androidId = Settings.Secure.getString(Dhanishthantaa_AppSplashActivity_DD.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (hasPhoneStatePermission()) {
                    loadDeviceId();
                    autoLogin();
                } else {
                    ActivityCompat.requestPermissions(Dhanishthantaa_AppSplashActivity_DD.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 112);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager t = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                    deviceId = t.getDeviceId();
                    AppConfig.deviceId = t.getDeviceId();
                    autoLogin();
                } else {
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
