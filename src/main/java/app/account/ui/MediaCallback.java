/*
 * Retrofit callback for the campaign request started by EarnFragment's earn button. When api_code
 * is "200", it passes media_url and media_id, together with the type it was built with, to
 * openCampaignLink, which then takes over dismissing the progress dialog. Every other outcome
 * dismisses the fragment's dialog here.
 */
package app.account.ui;

import android.widget.Toast;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaCallback implements Callback<ResponseBody> {

    /**
     * The fragment's progressDialog and getActivity are used directly, so they must still be
     * usable when the call completes.
     */
    public final EarnFragment fragment;
    public final String type;

    public MediaCallback(EarnFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if( response.isSuccessful() )
        {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if(jsonObject.optString("api_code").equals("200"))
                {
                    String mediaId = jsonObject.getJSONObject("api_data").getString("media_id");
                    String mediaUrl = jsonObject.getJSONObject("api_data").getString("media_url");

                    fragment.openCampaignLink(type,mediaUrl,mediaId);
                }
                else
                {
                    fragment.progressDialog.dismiss();
                    String msg = jsonObject.getString("error");
                    Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
                }
            }catch (Exception e)
            {
                fragment.progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            // A non-successful HTTP status only closes the dialog and shows no message.
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.progressDialog.dismiss();
        Toast.makeText(fragment.getActivity(), "Network Failure", Toast.LENGTH_LONG).show();
    }
}
