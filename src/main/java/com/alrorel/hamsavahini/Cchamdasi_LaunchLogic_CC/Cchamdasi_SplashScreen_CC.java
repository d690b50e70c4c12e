package com.alrorel.hamsavahini.Cchamdasi_LaunchLogic_CC;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import app.ads.AdConfig;
import app.ads.SplashTaskOne;
import app.ads.SplashTaskTwo;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;
import com.alrorel.hamsavahini.R;
import com.alrorel.hamsavahini.Tvam_HTG_TT.Tvam_MainActivity_TT;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Cchamdasi_SplashScreen_CC extends Activity {

    public String ipInfo, response;
    public AlertDialog updateDialog = null;

    public String appVersion;

    public void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);

        builder.setMessage("Network Not Available! Please Check your Internet Connection!!");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    public boolean isNetworkConnected() {
        boolean isOnline = false;
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isOnline = true;
                        break;
                    }
                }
            }
        }
        return isOnline;
    }

    public void sendDeviceInfo() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        final String location = locale.getCountry().toLowerCase();
        OkHttpClient okHttpClient = new OkHttpClient();

        @SuppressLint("HardwareIds") String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        MediaType mediaType = MediaType.Companion.parse("application/x-www-form-urlencoded");
        String data = "device_id=" + Uri.encode(deviceId) + "&AppID=" + 2389 + "&Ipinfo=" + Uri.encode(ipInfo) + "&location=" + Uri.encode(location) + "&device_model=" + Uri.encode(model);
        RequestBody body = RequestBody.create(mediaType, data);
        Request request = new Request.Builder()
                .url(AdConfig.getData)
                .post(body)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .addHeader("postman-token", "06444bd7-793f-02bc-f619-cf5c6b2abd56")
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                if (isNetworkConnected()) {

                    if (Float.parseFloat(appVersion) < Float.parseFloat(AdConfig.requiredVersion)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View updateView = inflater.inflate(R.layout.cchamdasi_update, null);

                                TextView updateButton = updateView.findViewById(R.id.dialog_button_positive);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cchamdasi_SplashScreen_CC.this);

                                alertDialogBuilder.setView(updateView);
                                updateDialog = alertDialogBuilder.create();
                                updateDialog.setCancelable(false);
                                updateButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.updateLink));
                                        startActivity(i);
                                    }
                                });

                                updateDialog.show();
                            }

                        });
                    } else {

                        if (AdConfig.enable.equals("true")) {
                            if (AdConfig.ipInfoJson.contains(AdConfig.ipInfoMarker)) {

                                if (AdConfig.tagEnable.equals("true")) {
                                    startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                    finish();
                                }

                            } else {
                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Cchamdasi_SecondScreen_CC.class));
                                finish();
                            }
                        } else if (AdConfig.tagEnable.equals("true")) {

                            startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                            finish();
                        } else {

                            startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call call,final Response response) throws IOException {
                Cchamdasi_SplashScreen_CC.this.response = response.body().string();

                if (Cchamdasi_SplashScreen_CC.this.response == null) {
                    if (isNetworkConnected()) {

                        if (Float.parseFloat(appVersion) < Float.parseFloat(AdConfig.requiredVersion)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View updateView = inflater.inflate(R.layout.cchamdasi_update, null);

                                    TextView updateButton = updateView.findViewById(R.id.dialog_button_positive);

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cchamdasi_SplashScreen_CC.this);

                                    alertDialogBuilder.setView(updateView);
                                    updateDialog = alertDialogBuilder.create();
                                    updateDialog.setCancelable(false);
                                    updateButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.updateLink));
                                            startActivity(i);
                                        }
                                    });

                                    updateDialog.show();
                                }

                            });
                        } else {

                            if (AdConfig.enable.equals("true")) {
                                if (AdConfig.ipInfoJson.contains(AdConfig.ipInfoMarker)) {

                                    if (AdConfig.tagEnable.equals("true")) {
                                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                        finish();
                                    }

                                } else {
                                    startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Cchamdasi_SecondScreen_CC.class));
                                    finish();
                                }
                            } else if (AdConfig.tagEnable.equals("true")) {

                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                finish();
                            } else {

                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                finish();
                            }
                        }
                    }

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(Cchamdasi_SplashScreen_CC.this.response);
                        String api_code = jsonObject.getString("api_code");
                        if (api_code.equals("200")) {
                            if (isNetworkConnected()) {

                                if (Float.parseFloat(appVersion) < Float.parseFloat(AdConfig.requiredVersion)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View updateView = inflater.inflate(R.layout.cchamdasi_update, null);

                                            TextView updateButton = updateView.findViewById(R.id.dialog_button_positive);

                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cchamdasi_SplashScreen_CC.this);

                                            alertDialogBuilder.setView(updateView);
                                            updateDialog = alertDialogBuilder.create();
                                            updateDialog.setCancelable(false);
                                            updateButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.updateLink));
                                                    startActivity(i);
                                                }
                                            });

                                            updateDialog.show();
                                        }

                                    });
                                } else {

                                    if (AdConfig.enable.equals("true")) {
                                        if (AdConfig.ipInfoJson.contains(AdConfig.ipInfoMarker)) {

                                            if (AdConfig.tagEnable.equals("true")) {
                                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                                finish();
                                            } else {
                                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                                finish();
                                            }

                                        } else {
                                            startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Cchamdasi_SecondScreen_CC.class));
                                            finish();
                                        }
                                    } else if (AdConfig.tagEnable.equals("true")) {

                                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                        finish();
                                    } else {

                                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                        finish();
                                    }
                                }
                            }

                        } else {

                            if (isNetworkConnected()) {

                                if (Float.parseFloat(appVersion) < Float.parseFloat(AdConfig.requiredVersion)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View updateView = inflater.inflate(R.layout.cchamdasi_update, null);

                                            TextView updateButton = updateView.findViewById(R.id.dialog_button_positive);

                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Cchamdasi_SplashScreen_CC.this);

                                            alertDialogBuilder.setView(updateView);
                                            updateDialog = alertDialogBuilder.create();
                                            updateDialog.setCancelable(false);
                                            updateButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.updateLink));
                                                    startActivity(i);
                                                }
                                            });

                                            updateDialog.show();
                                        }

                                    });
                                } else {

                                    if (AdConfig.tagEnable.equals("true")) {

                                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                        finish();
                                    } else {

                                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                        finish();
                                    }
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(call, new IOException(e));
                    }

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.cchamdasi_activity_app_init);

        String deviceName = Build.MODEL;

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = telephonyManager.getNetworkCountryIso();

        new Handler();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        new AdConfig(this);
        if (isNetworkConnected()) {
            new Cchamdasi_SplashScreen_CC.ConfigTask().execute();
        } else {
            showNoNetworkDialog();
        }

        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public class InitTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            String url = args[0];
            String result = null;
            HttpURLConnection urlConnection = null;
            URL mURL;
            try {
                mURL = new URL(url);
                urlConnection = (HttpURLConnection) mURL.openConnection();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int data;
                    while ((data = in.read()) != -1) {
                        baos.write(data);
                    }
                    result = new String(baos.toByteArray());
                    in.close();
                }
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null && result.length() != 0) {
                    ipInfo = result;
                    AdConfig.ipInfoJson = new JSONObject(result).toString();
                    MobileAds.initialize(getApplicationContext(), AdConfig.aAppId);
                    StartAppSDK.init(getApplicationContext(), AdConfig.sDeveloper, AdConfig.sAppId);
                    FacebookSdk.setApplicationId(AdConfig.fAppId);

                    OneSignal.init(getApplicationContext(),AdConfig.pNumber,AdConfig.osId);
                    if (AdConfig.enable.equals("true")) {
                        if (AdConfig.ipInfoJson.contains(AdConfig.ipInfoMarker)) {

                            if (AdConfig.tagEnable.equals("true")) {
                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                                finish();
                            } else {
                                startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                                finish();
                            }

                        } else {
                            sendDeviceInfo();
                        }
                    } else if (AdConfig.tagEnable.equals("true")) {

                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Tvam_MainActivity_TT.class));
                        finish();
                    } else {

                        startActivity(new Intent(Cchamdasi_SplashScreen_CC.this, Atibha_MainActivity_AA.class));
                        finish();
                    }
                } else {
                    sendDeviceInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendDeviceInfo();
            }
        }
    }

    public class ConfigTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            byte[] urlBytes = Base64.decode("aHR0cHM6Ly9wYXN0ZWJpbi5jb20vcmF3L1VnMGF1ektk", Base64.DEFAULT);
            String url;
            try {
                url = new String(urlBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }

            String response = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                InputStream in = new BufferedInputStream(conn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        sb.append('\n');
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                response = sb.toString();
            } catch (Exception e) {
                // a failed request leaves the response null
            }

            try {
                if (response != null) {

                    JSONObject jsonObject = new JSONObject(response);

                    AdConfig.enable = jsonObject.getString("Amba_Enable");
                    AdConfig.tagEnable = jsonObject.getString("Amba_Tagenable");
                    AdConfig.hashtagVisibility = jsonObject.getString("Amba_hashtagvisibility");
                    AdConfig.autoLikesVisibility = jsonObject.getString("Amba_autolikesvisibility");
                    AdConfig.manualVisibility = jsonObject.getString("Amba_manualvisibility");
                    AdConfig.requiredVersion = jsonObject.getString("Amba_AVersion");
                    AdConfig.updateLink = jsonObject.getString("Amba_UpdateLink");
                    AdConfig.interstitialInterval = jsonObject.getInt("Amba_AdsCount");
                    AdConfig.interstitialStartCount = jsonObject.getInt("Amba_AdsCountShow");
                    AdConfig.fAppId = jsonObject.getString("Amba_FAppid");
                    AdConfig.facebookBannerId = jsonObject.getString("Amba_Fbanner");
                    AdConfig.facebookInterstitialId = jsonObject.getString("Amba_Ffull");
                    AdConfig.fbNativeAdId = jsonObject.getString("Amba_FNative");
                    AdConfig.sDeveloper = jsonObject.getString("Amba_SDeveloper");
                    AdConfig.sAppId = jsonObject.getString("Amba_SAppid");
                    AdConfig.aAppId = jsonObject.getString("Amba_AAppid");
                    AdConfig.admobBannerAdId = jsonObject.getString("Amba_ABanner");
                    AdConfig.admobInterstitialId = jsonObject.getString("Amba_AFull");
                    AdConfig.admobRewardedId = jsonObject.getString("Amba_AReward");
                    AdConfig.pNumber = jsonObject.getString("Amba_PNumber");
                    AdConfig.osId = jsonObject.getString("Amba_OS_ID");
                    AdConfig.setData = jsonObject.getString("Amba_SetData");
                    AdConfig.getData = jsonObject.getString("Amba_GetData");
                    AdConfig.checkPi = jsonObject.getString("Amba_Checkpi");
                    AdConfig.ipInfoMarker = jsonObject.getString("Amba_Gongle");
                    AdConfig.secondUrlRegex = jsonObject.getString("Amba_Displayurl");
                    AdConfig.secondTitleRegex = jsonObject.getString("Amba_DisplayValue");
                    AdConfig.urlRegex = jsonObject.getString("Amba_Profileurl");
                    AdConfig.titleRegex = jsonObject.getString("Amba_Profilevalue");
                    AdConfig.setDataFanfollow = jsonObject.getString("Amba_setDataFanfollow");
                    AdConfig.keyKeyFanfollow = jsonObject.getString("Amba_KeyKeyFanfollow");
                    AdConfig.showPromotion = jsonObject.getString("Amba_NewAppD");
                    AdConfig.promoteLink = jsonObject.getString("Amba_PromoteLink");
                    AdConfig.appDialogTitle = jsonObject.getString("Amba_Appnamee");
                    AdConfig.appDialogMessage = jsonObject.getString("Amba_Descriptionss");

                } else {
                    runOnUiThread(new SplashTaskTwo(Cchamdasi_SplashScreen_CC.ConfigTask.this));
                }
            } catch (JSONException e) {
                runOnUiThread(new SplashTaskOne(Cchamdasi_SplashScreen_CC.ConfigTask.this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            new InitTask().execute(AdConfig.checkPi);
        }
    }
}
