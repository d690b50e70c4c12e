/*
 * Base callback for the order server's Retrofit calls. Subclasses implement onData and may
 * override onRefused. onResponse decodes the body and routes it to one of them, and every toast
 * shows on the activity given to the constructor.
 */
package com.alrorel.hamsavahini.Cchamdasi_WebCall_CC;

import android.app.Activity;
import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

import app.social.instagram.SocialUtils;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A reply of Cchamdasi_SevReqList_CC: Base64 of JSON whose success "1" comes with data, else with a message. */
public abstract class Cchamdasi_SevReply_CC implements Callback<ResponseBody> {

    public final Activity activity;

    public Cchamdasi_SevReply_CC(Activity activity) {
        this.activity = activity;
    }

    public abstract void onData(JSONObject data) throws JSONException;

    public void onRefused(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx status goes to SocialUtils.showHttpError, and neither onData nor onRefused
        // runs.
        if (!response.isSuccessful()) {
            SocialUtils.showHttpError(response, activity);
            return;
        }
        try {
            // A missing body or bad Base64 or JSON throws here and ends in the catch below.
            JSONObject object = new JSONObject(new String(Base64.decode(response.body().string(), Base64.DEFAULT), StandardCharsets.UTF_8));
            if (object.getString("success").equals("1")) {
                onData(object.getJSONObject("data"));
            } else {
                onRefused(object.getString("data"));
            }
        } catch (Exception e) {
            // Also catches what onData throws, so a subclass reading a missing key ends as a toast
            // of the exception's message.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(activity, "Could Not Connect to server", Toast.LENGTH_LONG).show();
    }
}
