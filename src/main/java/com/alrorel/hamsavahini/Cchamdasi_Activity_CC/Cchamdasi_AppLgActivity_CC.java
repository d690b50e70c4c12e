/*
 * Signs an Instagram account in to the order server. onCreate embeds SearchFragment in lg_frame
 * and passes it the acc_add_type_set value. onClick reads the fragment's searchField and looks the
 * name up with Volley under server_url, then hands the user's username and pk to signIn. signIn
 * sends them with the device id through setUserLogin. On success the account becomes both the
 * current and the or_ account in the preferences, applyConfig stores the config, the account is
 * added to applcdb and the main screen replaces this one.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReply_CC;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import app.database.AccountDatabase;
import app.gain.SearchFragment;
import app.social.instagram.RequestSigner;
import common.util.ApiClient;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account screen: looks the typed name up on Instagram, signs that account in on the server and
 * opens the main screen. The extra acc_add_type_set "1" (adding an account) lets the user close it.
 */
public class Cchamdasi_AppLgActivity_CC extends AppCompatActivity implements View.OnClickListener {

    public SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cchamdasi_activity_app_lg);
        String type = getIntent().getStringExtra("acc_add_type_set");
        Bundle arguments = new Bundle();
        // The fragment always gets the key: "0" when the launching intent has no extra, as when
        // Cchamdasi_AppInitActivity_CC opens this screen.
        arguments.putString("acc_add_type_set", type == null ? "0" : type);
        searchFragment = new SearchFragment();
        searchFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.lg_frame, searchFragment).commit();
    }

    @Override
    public void onClick(View view) {
        // The name is trimmed first, so a field holding only spaces counts as empty and sends no
        // request.
        final String name = searchFragment.searchField.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter your Instagram username", Toast.LENGTH_LONG).show();
            return;
        }
        // Each click builds its own queue, and both listeners stop it after the single reply, so
        // no queue keeps running after the lookup.
        final RequestQueue queue = ApiClient.newRequestQueue(this);
        // Uri.encode keeps spaces or slashes in the typed name from changing the path, e.g. "a b"
        // is sent as a%20b.
        String url = getString(R.string.server_url) + "/api/v1/users/" + Uri.encode(name) + "/usernameinfo/";
        queue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {
                    // A reply without user, username or pk throws JSONException and shows the
                    // generic error, with nothing stored.
                    signIn(response.getJSONObject("user").getString("username"), response.getJSONObject("user").getString("pk"));
                } catch (JSONException e) {
                    Toast.makeText(Cchamdasi_AppLgActivity_CC.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // Only an HTTP 404 means the name is unknown; a timeout or no network leaves
                // networkResponse null, and every other status also gets the connection message.
                boolean missing = error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND;
                Toast.makeText(Cchamdasi_AppLgActivity_CC.this, missing ? "No Instagram account named " + name
                        : "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }));
    }

    /**
     * Gets the username from the lookup reply rather than the typed text, so the stored name has
     * the server's spelling.
     */
    public void signIn(final String username, final String userId) {
        RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));
        RequestSigner.addParam("username", username);
        RequestSigner.addParam("user_id", userId);
        Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
        server.setUserLogin(RequestSigner.sign()).enqueue(new Cchamdasi_SevReply_CC(this) {
            @Override
            public void onData(JSONObject data) throws JSONException {
                // These puts are written by the commit inside applyConfig; if applyConfig throws
                // before it, they remain pending in the shared editor.
                ApiClient.editor.putString("username", username);
                ApiClient.editor.putString("user_id", userId);
                ApiClient.editor.putString("or_username", username);
                ApiClient.editor.putString("or_user_id", userId);
                Cchamdasi_AppInitActivity_CC.applyConfig(data);
                // A row is inserted on every successful sign-in, so signing the same account in
                // twice adds a second row unless applcdb itself rejects it.
                new AccountDatabase(activity).getWritableDatabase()
                        .execSQL("INSERT INTO applcdb (username, user_id) VALUES (?, ?)", new Object[]{username, userId});
                startActivity(new Intent(activity, Cchamdasi_MainActivity_CC.class));
                finish();
            }
        });
    }
}
