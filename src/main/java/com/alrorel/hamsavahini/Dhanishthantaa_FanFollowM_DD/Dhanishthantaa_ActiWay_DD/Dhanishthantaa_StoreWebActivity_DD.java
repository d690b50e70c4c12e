/*
 * Shows one web page full-screen in a WebView; callers build the intent with newIntent, and
 * onCreate loads its url extra.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** The web store: its page, in the app. */
public class Dhanishthantaa_StoreWebActivity_DD extends AppCompatActivity {

    public static Intent newIntent(Context context, String url) {
        return new Intent(context, Dhanishthantaa_StoreWebActivity_DD.class).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        // With a WebViewClient set, links tapped on the page load in this WebView instead of being
        // handed to a browser app.
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        page.loadUrl(getIntent().getStringExtra("url"));
    }
}
