/*
 * Handles the coin-price reply for StoreFragment and closes the fragment's spinner on every path.
 * A good reply either fills the fragment's list with a StoreAdapter or shows the empty-state
 * image, and other replies may show an error toast. It reads the fragment's public fields
 * directly, so progressDialog, recyclerView and rootView must already be set when the reply
 * arrives.
 */
package app.account.ui;

import android.view.View;
import android.widget.Toast;

import com.alrorel.hamsavahini.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapters.StoreAdapter;

public class StoreResponseCallback implements Callback<ResponseBody> {
    /**
     * The fragment is kept for the life of the call and its fields are read only when the reply or
     * failure comes in.
     */
    public final StoreFragment storeFragment;

    public StoreResponseCallback(StoreFragment fragment) {
        storeFragment = fragment;
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                // Only the string "200" counts as success. optString gives "" when api_code is
                // missing, which leads to the error branch, and from there to the catch if "error"
                // is missing too.
                if (jsonObject.optString("api_code").equals("200")) {
                    storeFragment.progressDialog.dismiss();
                    JSONObject apiData = jsonObject.getJSONObject("api_data");
                    // The packs are read from api_data.type0.list_data, and if any level is
                    // missing getJSONObject or getJSONArray throws into the catch.
                    JSONObject coinPackData = apiData.getJSONObject("type0");
                    final JSONArray coinPacks = coinPackData.getJSONArray("list_data");
                    // An empty array shows the img_buy_item view and leaves the list unset. A
                    // non-empty one, say three packs, gets a StoreAdapter built from the fragment
                    // and the array.
                    if (call == null || coinPacks.length() <= 0) {
                        storeFragment.rootView.findViewById(R.id.img_buy_item).setVisibility(View.VISIBLE);
                    } else {
                        StoreAdapter adapter = new StoreAdapter(storeFragment, coinPacks);
                        storeFragment.recyclerView.setAdapter(adapter);
                    }
                } else {
                    storeFragment.progressDialog.dismiss();
                    String error = jsonObject.getString("error");
                    Toast.makeText(storeFragment.getActivity(), error, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // This catches a null body, unparsable JSON or a missing key, including a missing
                // "error" field. The dialog closes with a message.
                storeFragment.progressDialog.dismiss();
                if (storeFragment.getActivity() != null)
                    Toast.makeText(storeFragment.getActivity(), "Something went to wrong please try again", Toast.LENGTH_LONG).show();
            }
        } else {
            // A non-2xx status only closes the dialog, with no message.
            storeFragment.progressDialog.dismiss();
        }
    }

    /**
     * Runs when no HTTP response came back, for example after a lost connection or a timeout.
     */
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        storeFragment.progressDialog.dismiss();
        // The user may have left the screen, and a toast needs its activity.
        if (storeFragment.getActivity() != null)
            Toast.makeText(storeFragment.getActivity(), "Network Failure", Toast.LENGTH_LONG).show();
    }
}
