/*
 * Hosts the order screens in main_frame under a coin balance line. onCreate stores itself in the
 * static instance and shows the balance from preferences. It opens OrderFragment only on a fresh
 * start, since after recreation the fragment manager restores the shown fragment. The four buttons
 * swap fragments through show. showPaymentDialog runs a Play purchase, sends the result signed to
 * one of two endpoints chosen by mode, then stores the returned coins in points and redraws the
 * balance.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReply_CC;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;

import app.gain.OrderFragment;
import app.gain.ServicesFragment;
import app.gain.SettingsFragment;
import app.gain.TabsFragment;
import app.social.instagram.RequestSigner;
import app.social.instagram.SocialUtils;
import billing.PlayBilling;
import common.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Main screen of the orders: the coin balance above the posts, followers, store or settings, one button each. */
public class Cchamdasi_MainActivity_CC extends AppCompatActivity implements View.OnClickListener {

    /**
     * Overwritten by each onCreate and not cleared here, so it refers to the most recently created
     * main screen.
     */
    public static Cchamdasi_MainActivity_CC instance;

    public TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cchamdasi_activity_main);
        instance = this;
        balanceView = findViewById(R.id.main_balance);
        updateBalance("coins");
        findViewById(R.id.main_posts).setOnClickListener(this);
        findViewById(R.id.main_followers).setOnClickListener(this);
        findViewById(R.id.main_store).setOnClickListener(this);
        findViewById(R.id.main_settings).setOnClickListener(this);
        if (savedInstanceState == null) {
            show(new OrderFragment());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_posts:
                show(new OrderFragment());
                break;
            case R.id.main_followers:
                show(new ServicesFragment());
                break;
            case R.id.main_store:
                show(new TabsFragment());
                break;
            // Any id other than the first three, main_settings included, shows the settings
            // fragment.
            default:
                show(new SettingsFragment());
        }
    }

    /**
     * replace drops whatever fragment main_frame holds; nothing goes on the back stack, so Back
     * leaves the screen rather than returning to the previous tab.
     */
    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }

    /** Shows the balance kept in points, in the given unit. */
    public void updateBalance(String unit) {
        // Re-reads points on every call and copies it into SocialUtils.coinsBalance, so the static
        // and the text agree; with nothing stored, a call with "coins" shows "0 coins".
        SocialUtils.coinsBalance = ApiClient.getPreference("points", "0");
        balanceView.setText(SocialUtils.coinsBalance + " " + unit);
    }

    /**
     * Buys a pack through the app store; a completed purchase is reported to the server (setUsrSle,
     * or setUsrSlePP in the other payment mode), which answers the new balance. kind: 1 coins,
     * 2 diamonds, 3 premium days.
     */
    public void showPaymentDialog(final int mode, String transactionId, final int kind, final String price) {
        // mode, kind and price are captured for the callback, which runs only when the store
        // reports a completed purchase.
        PlayBilling.purchase(this, transactionId, new PlayBilling.Listener() {
            @Override
            public void onPurchased(String productId, String purchaseToken) {
                RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));
                // The product id reported by the store, not the transactionId passed in, is sent
                // as transaction_id.
                RequestSigner.addParam("transaction_id", productId);
                // kind is sent as text, e.g. 1 becomes "1".
                RequestSigner.addParam("buy_type", String.valueOf(kind));
                RequestSigner.addParam("price", price);
                RequestSigner.addParam("purchase_token", purchaseToken);
                String req = RequestSigner.sign();
                // mode 1 goes to setUsrPrchs; every other value, such as 0 or 2, goes to
                // setUsrPrchsPP.
                Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
                (mode == 1 ? server.setUsrPrchs(req) : server.setUsrPrchsPP(req)).enqueue(new Cchamdasi_SevReply_CC(Cchamdasi_MainActivity_CC.this) {
                    @Override
                    public void onData(JSONObject data) throws JSONException {
                        // The server's coins value replaces the stored balance rather than adding
                        // to it, so the server's count always wins.
                        ApiClient.editor.putString("points", data.getString("coins"));
                        ApiClient.editor.commit();
                        updateBalance("coins");
                        Toast.makeText(activity, data.getString("message"), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onPurchaseFailed(String productId) {
                Toast.makeText(Cchamdasi_MainActivity_CC.this, "The purchase was not completed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
