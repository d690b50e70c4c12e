package app.gain;

import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import app.accounts.TabPagerAdapter;
import app.social.instagram.SocialUtils;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesCallback implements Callback<ResponseBody> {
    public final ServicesFragment fragment;

    public ServicesCallback(ServicesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (!fragment.isAdded()) return;
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!fragment.isAdded()) return;
        fragment.progressDialog.dismiss();
        if (response.isSuccessful()) {
            try {
                String KEY = "AES_KEY_PLACEHLD";
                String VECTOR = "AES_IV_PLACEHOLD";

                IvParameterSpec iv = new IvParameterSpec(VECTOR.getBytes());
                SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");

                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                }

                // the response body is Base64-encoded JSON
                byte[] original = Base64.decode(response.body().string().getBytes(), Base64.DEFAULT);
                String data = new String(new String(original, "UTF-8").getBytes(), StandardCharsets.UTF_8);
                JSONObject ser = new JSONObject(data);
                if (ser.getString("success").equals("1"))
                {
                    fragment.servicesJson = ser.getJSONObject("data").getJSONArray("stry");
                    JSONArray jsonArray = ser.getJSONObject("data").getJSONArray("flw");


                    for(int i = 0; i<jsonArray.length(); i++){

                        String or_note = "";

                        if (jsonArray.getJSONObject(i).has("desc"))
                            or_note = jsonArray.getJSONObject(i).getString("desc");

                        PriceListFragment priceListFragment = PriceListFragment.newInstance(jsonArray.getJSONObject(i).getJSONArray("slabs"), 101, jsonArray.getJSONObject(i).getString("order"),
                                jsonArray.getJSONObject(i).getString("or_type"), jsonArray.getJSONObject(i).getString("per_unit"), or_note, jsonArray.getJSONObject(i).getString("suff"));
                        String instaTag = jsonArray.getJSONObject(i).getString("name");
                        TabPagerAdapter tabAdapter = fragment.tabAdapter;
                        tabAdapter.fragments.add(priceListFragment);
                        tabAdapter.titles.add(instaTag);
                    }
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (fragment.isVisible()) {
                                fragment.viewPager.setAdapter(fragment.tabAdapter);
                            }
                        }
                    }, 100);

                }
                else
                    Toast.makeText(fragment.getActivity(), ser.getString("data"), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            SocialUtils.showHttpError(response, fragment.getActivity());
        }
    }
}
