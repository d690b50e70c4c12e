/*
 * Handles the server's reply to a pack-list request for PremiumFragment, filling its recycler view
 * with a CreditsAdapter or revealing an empty-state view, and showing the server's error or a
 * generic message otherwise. It touches only fields of the fragment passed in, and dismisses that
 * fragment's progress overlay on every outcome.
 */
package app.account.ui;

import android.view.View;
import android.widget.Toast;

import app.adapters.CreditsAdapter;
import app.config.AppConfig;

import com.alrorel.hamsavahini.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListCallback implements Callback<ResponseBody> {

    /**
     * The fragment whose overlay, list, root view and user name this callback uses.
     */
    public final PremiumFragment fragment;

    public OrderListCallback(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                JSONObject obj = new JSONObject(response.body().string());
                // api_code is compared as a string, and a missing code counts as an error.
                if (obj.optString("api_code").equals("200")) {
                    fragment.progressDialog.dismiss();
                    // The packs are read from api_data.type1.list_data; a missing key throws and
                    // lands in the catch below.
                    JSONArray followerPacks = obj.getJSONObject("api_data").getJSONObject("type1")
                            .getJSONArray("list_data");
                    // An empty list_data gets no adapter, only the empty-state view.
                    if (call != null && followerPacks.length() > 0) {
                        // The adapter gets the fragment, the raw JSON array and the user name.
                        CreditsAdapter adapter = new CreditsAdapter(fragment, followerPacks, fragment.username);
                        fragment.recyclerView.setAdapter(adapter);
                    } else {
                        fragment.rootView.findViewById(R.id.edit_query).setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.progressDialog.dismiss();
                    // getString throws if error is absent, which sends control to the catch and
                    // its generic message.
                    String errorMsg = obj.getString("error");
                    Toast.makeText(fragment.getActivity(), errorMsg,
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                fragment.progressDialog.dismiss();
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), "Something went to wrong please try again", Toast.LENGTH_LONG).show();
            }
        }
        // This runs for every response, including successful ones, after the branch above. It
        // dismisses the overlay again and passes the status code to showResponseError.
        fragment.progressDialog.dismiss();
        if (fragment.getActivity() != null)
            AppConfig.showResponseError(fragment.getActivity(), response.code());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.progressDialog.dismiss();
        // The user may have left the screen, and a toast needs its activity.
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), "Network Failure", Toast.LENGTH_LONG).show();
    }
}
