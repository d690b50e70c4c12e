/*
 * Handles the reply to the service-list request that ServicesFragment enqueues. It Base64-decodes
 * the body into JSON and stores the "stry" services in the fragment. It also turns every "flw"
 * package into a PriceListFragment tab, then attaches the filled tab adapter to the pager. All
 * state goes through the fragment's public fields: progressDialog, servicesJson, tabAdapter and
 * viewPager. The fragment must create these before it enqueues the call.
 */
package app.gain;

import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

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
    /**
     * The screen whose public fields this callback reads and fills; one callback is created per
     * request.
     */
    public final ServicesFragment fragment;

    public ServicesCallback(ServicesFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A reply can arrive after the fragment has been detached, when getActivity() would be
        // null, so nothing is touched then.
        if (!fragment.isAdded()) return;
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!fragment.isAdded()) return;
        fragment.progressDialog.dismiss();
        // Non-2xx responses skip parsing and are reported through SocialUtils.showHttpError.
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
                // The decoded bytes are read as UTF-8, re-encoded with the platform default
                // charset and read as UTF-8 again; on Android the default is UTF-8, so the text is
                // unchanged.
                String data = new String(new String(original, "UTF-8").getBytes(), StandardCharsets.UTF_8);
                JSONObject reply = new JSONObject(data);
                // "success" is compared as the string "1"; any other value treats "data" as a
                // message string and shows it instead of parsing it as an object.
                if (reply.getString("success").equals("1"))
                {
                    // Until this assignment servicesJson stays null, which
                    // ServicesFragment.onClick checks before opening its dialog.
                    fragment.servicesJson = reply.getJSONObject("data").getJSONArray("stry");
                    JSONArray packages = reply.getJSONObject("data").getJSONArray("flw");


                    // Each package becomes one tab, in array order, with list type 101; two
                    // packages give two tabs. Only "desc" is optional. A missing "slabs", "order",
                    // "or_type", "per_unit", "suff" or "name" throws into the catch below, and any
                    // tabs already added stay in the adapter.
                    for(int i = 0; i<packages.length(); i++){

                        String description = "";

                        if (packages.getJSONObject(i).has("desc"))
                            description = packages.getJSONObject(i).getString("desc");

                        PriceListFragment priceListFragment = PriceListFragment.newInstance(packages.getJSONObject(i).getJSONArray("slabs"), 101, packages.getJSONObject(i).getString("order"),
                                packages.getJSONObject(i).getString("or_type"), packages.getJSONObject(i).getString("per_unit"), description, packages.getJSONObject(i).getString("suff"));
                        String title = packages.getJSONObject(i).getString("name");
                        // Fragments and titles are appended together so index i of both lists
                        // describes the same tab.
                        fragment.tabAdapter.fragments.add(priceListFragment);
                        fragment.tabAdapter.titles.add(title);
                    }
                    // The adapter is attached 100 ms later and only if the fragment is still
                    // visible. Otherwise the filled adapter is never set on the pager.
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
                    Toast.makeText(fragment.getActivity(), reply.getString("data"), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                // Any failure, from decoding through JSON parsing, shows only the exception
                // message.
                Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            SocialUtils.showHttpError(response, fragment.getActivity());
        }
    }
}
