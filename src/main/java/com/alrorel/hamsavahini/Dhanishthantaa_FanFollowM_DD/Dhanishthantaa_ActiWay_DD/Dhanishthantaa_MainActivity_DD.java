/*
 * Hosts the coin screens in main_container under a credits line. onCreate stores itself in
 * creditsHandler, shows the stored credit int and opens EarnFragment on a fresh start. Four
 * buttons switch fragments, the premium one through showPremium, which passes username1 as
 * pre_user. purchaseCredits and purchaseFollowers both end in purchase: the first for the
 * signed-in username1, the second for an account given by the caller. purchase runs a Play
 * purchase and posts username, product id, type and token to saveBuyCoins. On api_code 200 it
 * takes is_premium and the new credit total from api_data.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;

import app.account.ui.EarnFragment;
import app.account.ui.OrderFragment;
import app.account.ui.PremiumFragment;
import app.account.ui.StoreFragment;
import app.common.Cchamdasi_Utilities_CC;
import app.config.AppConfig;
import app.telemetry.EventLogger;
import billing.PlayBilling;
import common.util.ApiClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The main screen for coins: the user's credits over the earn, order, store and premium screens. */
public class Dhanishthantaa_MainActivity_DD extends AppCompatActivity implements View.OnClickListener {

    /** The main screen that is open, whose credits the earn screen updates. */
    public static Dhanishthantaa_MainActivity_DD creditsHandler;
    public TextView creditsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhanishthantaa_mainqq);
        creditsHandler = this;
        creditsView = findViewById(R.id.main_credits);
        // credit is read as an int from the same preferences that ApiClient.editor writes, with 0
        // when nothing is stored yet.
        updateCredits(Cchamdasi_Utilities_CC.appPreferences.getInt("credit", 0));
        // All four buttons share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.main_earn, R.id.main_order, R.id.main_store, R.id.main_premium}) {
            findViewById(id).setOnClickListener(this);
        }
        if (savedInstanceState == null) {
            show(new EarnFragment());
        }
    }

    @Override
    public void onClick(View view) {
        // The switch has no default, so a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.main_earn:
                show(new EarnFragment());
                break;
            case R.id.main_order:
                show(new OrderFragment());
                break;
            case R.id.main_store:
                show(new StoreFragment());
                break;
            case R.id.main_premium:
                showPremium();
                break;
        }
    }

    public void show(Fragment screen) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, screen).commit();
    }

    /** The premium store, for the signed-in user. */
    public void showPremium() {
        PremiumFragment premium = new PremiumFragment();
        Bundle args = new Bundle();
        args.putString("pre_user", ApiClient.getPreference("username1", ""));
        premium.setArguments(args);
        show(premium);
    }

    public void updateCredits(int credits) {
        AppConfig.coinsBalance = credits;
        // Keeps three places equal: AppConfig.coinsBalance, the stored credit and the text; e.g.
        // 21 shows "Coins: 21". commit writes before returning.
        ApiClient.editor.putInt("credit", credits).commit();
        creditsView.setText("Coins: " + credits);
    }

    /** Confirms the notice of a profile whose followers can't be counted: followers are bought in the premium store. */
    public void confirmNotice() {
        showPremium();
    }

    public void purchaseCredits(String transactionId, String type) {
        // With no username1 stored, the sale is reported with an empty username.
        purchase(transactionId, type, ApiClient.getPreference("username1", ""));
    }

    public void purchaseFollowers(String transactionId, String type, String username) {
        purchase(transactionId, type, username);
    }

    /** Buys a pack through the app store; a paid sale is reported with saveBuyCoins. */
    public void purchase(String transactionId, final String type, final String username) {
        PlayBilling.purchase(this, transactionId, new PlayBilling.Listener() {
            @Override
            public void onPurchased(String productId, String purchaseToken) {
                // EventLogger collects these fields and buildRequest turns them into the
                // saveBuyCoins body; the store's product id, not transactionId, goes as
                // transaction_id.
                EventLogger.addEntry("username", username);
                EventLogger.addEntry("transaction_id", productId);
                EventLogger.addEntry("type", type);
                EventLogger.addEntry("purchase_token", purchaseToken);
                Call<ResponseBody> call = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class)
                        .saveBuyCoins(EventLogger.buildRequest());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Unlike the Cchamdasi_SevReply_CC replies, this body is read as plain
                            // JSON; on a non-2xx status Retrofit's body() is null, so this throws
                            // and shows as "Error: ".
                            JSONObject reply = new JSONObject(response.body().string());
                            // optString gives "" for a missing api_code, so such a reply takes the
                            // else branch, where a missing error key throws into the catch.
                            if (reply.optString("api_code").equals("200")) {
                                AppConfig.isPremium = reply.getJSONObject("api_data").getInt("is_premium");
                                // tt_credits replaces the local total rather than adding to it,
                                // and updateCredits stores and shows it.
                                updateCredits(reply.getJSONObject("api_data").getInt("tt_credits"));
                                Toast.makeText(Dhanishthantaa_MainActivity_DD.this, "Purchase complete", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Dhanishthantaa_MainActivity_DD.this, reply.getString("error"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Dhanishthantaa_MainActivity_DD.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(Dhanishthantaa_MainActivity_DD.this, "Network Failure", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onPurchaseFailed(String productId) {
                Toast.makeText(Dhanishthantaa_MainActivity_DD.this, "The purchase did not complete", Toast.LENGTH_LONG).show();
            }
        });
    }
}
