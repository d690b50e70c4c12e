/*
 * Decides which screen the app starts on. onCreate first gives the device a random UUID under
 * "device", but only once. With no stored username it goes straight to Cchamdasi_AppLgActivity_CC.
 * Otherwise it chains two signed server calls: getUserCheck, and only after that succeeds,
 * getUserConfig, whose data applyConfig stores before the main screen opens. A refused check sends
 * the user to the account screen, and open always finishes this screen so Back does not return to
 * it.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReply_CC;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;

import java.util.UUID;

import app.social.instagram.RequestSigner;
import app.social.instagram.SocialUtils;
import common.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the order screens: gives the device its id, asks the server about the stored account and
 * opens the main screen with the account's values, or the account screen when there is none.
 */
public class Cchamdasi_AppInitActivity_CC extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cchamdasi_activity_app_init);
        // The id is made only when none is stored, so it stays the same across launches; commit
        // writes it at once, before the signed calls below read it.
        if (ApiClient.getPreference("device", "").equals("")) {
            ApiClient.editor.putString("device", UUID.randomUUID().toString());
            ApiClient.editor.commit();
        }
        if (ApiClient.getPreference("username", "").equals("")) {
            open(Cchamdasi_AppLgActivity_CC.class);
            return;
        }
        final Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
        RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));
        RequestSigner.addParam("username", ApiClient.getPreference("username", ""));
        RequestSigner.addParam("user_id", ApiClient.getPreference("user_id", ""));
        server.getUserCheck(RequestSigner.sign()).enqueue(new Cchamdasi_SevReply_CC(this) {
            @Override
            public void onData(JSONObject data) {
                RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));
                server.getUserConfig(RequestSigner.sign()).enqueue(new Cchamdasi_SevReply_CC(activity) {
                    @Override
                    public void onData(JSONObject data) throws JSONException {
                        applyConfig(data);
                        open(Cchamdasi_MainActivity_CC.class);
                    }
                });
            }

            // Replaces the default toast of Cchamdasi_SevReply_CC: a refused check of the stored
            // account drops to the account screen instead of leaving the user here.
            @Override
            public void onRefused(String message) {
                open(Cchamdasi_AppLgActivity_CC.class);
            }
        });
    }

    public void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    /** Keeps a user config (getUsrConf, setUsrLgn) where the screens read it. */
    public static void applyConfig(JSONObject data) throws JSONException {
        // points holds the coin balance that Cchamdasi_MainActivity_CC.updateBalance reads; a
        // missing key throws JSONException here, and the put values stay uncommitted in the shared
        // editor.
        ApiClient.editor.putString("Code", data.getString("code"));
        ApiClient.editor.putString("points", data.getString("coins"));
        ApiClient.editor.commit();
        // The SocialUtils statics are set only after the commit, so a reply without followers
        // still leaves code and points written; the two charts are kept as JSON array text.
        SocialUtils.coinsBalance = data.getString("coins");
        SocialUtils.followerCount = data.getString("followers");
        SocialUtils.commentPrice = data.getInt("cmnt_price");
        SocialUtils.pageSize = data.getInt("pay_mode");
        SocialUtils.coinBuyValues = data.getJSONArray("coins_chart").toString();
        SocialUtils.diamondBuyValues = data.getJSONArray("diamonds_chart").toString();
    }
}
