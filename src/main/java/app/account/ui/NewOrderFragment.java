/*
 * Collects a post link or profile name, turns it into a media item and asks the user to confirm
 * saving it to the local media database. The submit button shows a shared progress overlay and
 * then takes one of two paths chosen by AppConfig.apiMode. With "0", MediaFetchTask resolves
 * redirects in the background and sends a page request whose response MediaResponseListener
 * scrapes; otherwise the server API returns the item's fields as JSON. Both paths store the result
 * in pendingMedia and open confirmDialog, whose confirm button saves it through dbHelper. The
 * fields are public so the listener classes can reach them through the task.
 */
package app.account.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.database2.MediaDbHelper;
import app.model.MediaItem;
import common.util.ApiClient;
import app.telemetry.EventLogger;

import com.android.volley.Request;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.squareup.picasso.Picasso;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/* *
 * Fragment to place new orders
 * */

public class NewOrderFragment extends Fragment {

    /**
     * Video or profile mode; its checked id decides the saved item's type.
     */
    public SingleSelectToggleGroup modeGroup;
    /**
     * The link or user name typed by the user, cleared when the mode changes and after a save.
     */
    public EditText linkInput;
    /**
     * Its tag holds the mode as 0 for post and 1 for profile, which the submit path and
     * MediaResponseListener parse.
     */
    public Button submitButton;
    /**
     * A new dialog is created for each fetched item and replaces the previous reference.
     */
    public Dialog confirmDialog;
    /**
     * The item waiting for confirmation; confirm saves whatever this holds when it is clicked.
     */
    public MediaItem pendingMedia;
    /**
     * Created in onViewCreated, so it is null until the view exists.
     */
    public MediaDbHelper dbHelper;
    public TextView titleText;
    /**
     * One overlay is shared by every request path, and each outcome must dismiss it or it stays
     * up.
     */
    public KProgressHUD progressDialog;

    /**
     * Follows 301, 302 and 303 responses one request per hop and returns the first URL that does
     * not redirect. Other status codes, including 307 and 308, end the walk. Any exception also
     * ends it and returns the URL reached so far. This does network I/O, so keep it off the main
     * thread.
     * At most hopsLeft redirects are followed, so a redirect loop ends too.
     */
    public static URL resolveRedirects(URL url, int hopsLeft) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Automatic following is off so that each hop's status and Location header can be read
            // here.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, " +
                            "like Gecko) Chrome/62.0.3202.94 Safari/537.36");
            connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            connection.addRequestProperty("Referer", "https://www.google.com/");
            connection.connect();
            // Reading the status sends the request and waits for the reply.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // A redirect reply with no Location header makes startsWith throw, and the catch
                // below then returns the current URL.
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location.startsWith("/")) {
                    location = url.getProtocol() + "://" + url.getHost() + location;
                }
                // Each hop spends one count, and with 0 left the current URL is returned even
                // though it redirects.
                return hopsLeft > 0 ? resolveRedirects(new URL(location), hopsLeft - 1) : url;
            }
            // A non-redirect status ends the walk, and the current URL is the result.
            connection.disconnect();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return url;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The overlay is built here, before the view is inflated, so every later path can show or
        // dismiss it.
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5f);
        // The user cannot dismiss the overlay, so only the code paths can close it.
        progressDialog.setCancellable(false);
        return inflater.inflate(R.layout.dhanishthantaa_fragment_order_newqq, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is created per view and used by the confirm buttons on both paths.
        dbHelper = new MediaDbHelper(getActivity());
        modeGroup = view.findViewById(R.id.radioSelectionMode);
        titleText = view.findViewById(R.id.et_title);
        submitButton = view.findViewById(R.id.new_order_link);
        linkInput = view.findViewById(R.id.new_order_item_link);
        // Switching mode clears the input and records the mode in the submit button's tag, which
        // both request paths read.
        modeGroup.setOnCheckedChangeListener(new SingleSelectToggleGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SingleSelectToggleGroup group, int checkedId) {
                linkInput.setText("");
                if (checkedId == R.id.radioVideo) {
                    titleText.setText("Enter POST Url");
                    submitButton.setTag(0);
                } else if (checkedId == R.id.radioUser) {
                    titleText.setText("Enter Instagram UserName Without Space");
                    submitButton.setTag(1);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay goes up before either path starts, and each path's outcome takes it
                // down.
                progressDialog.show();
                // apiMode "0" fetches and scrapes the page on the device; any other value asks the
                // server.
                if (AppConfig.apiMode.equals("0")) {
                    int type = Integer.parseInt(submitButton.getTag().toString());
                    String inputLink = linkInput.getText().toString();
                    String url;
                    // In profile mode, input without "http" is taken as a user name, so alice
                    // becomes the server_url string followed by /alice.
                    if (type == 1 && !inputLink.contains("http")) {
                        url = getString(R.string.server_url) + "/" + inputLink;
                    } else {
                        url = inputLink;
                    }
                    // The task resolves redirects off the main thread, and onPostExecute then
                    // sends the page request.
                    new MediaFetchTask().execute(url);

                } else {
                    Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                    // The raw input is sent here. The server_url prefix is only added on the
                    // direct path.
                    EventLogger.addEntry("media_url", linkInput.getText().toString());
                    EventLogger.addEntry("type", submitButton.getTag().toString());
                    // The request is built from the entries just added to EventLogger.
                    Call<ResponseBody> call = apiService.getMediaInfo(EventLogger.buildRequest());
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject obj = new JSONObject(response.body().string());
                                    // optString gives "" when api_code is absent, so a reply
                                    // without it takes the error branch.
                                    if (obj.optString("api_code").equals("200")) {
                                        progressDialog.dismiss();
                                        // getString throws if any of these keys is missing, and
                                        // the catch below shows the exception message.
                                        String title = obj.getJSONObject("api_data").getString("title");
                                        String imageUrl = obj.getJSONObject("api_data").getString("image");
                                        String linkId = obj.getJSONObject("api_data").getString("id");
                                        String url = obj.getJSONObject("api_data").getString("url");
                                        String mediaType;
                                        // As on the direct path, video maps to type 0 and anything
                                        // else to 1.
                                        if (modeGroup.getCheckedId() == R.id.radioVideo) {
                                            mediaType = "0";
                                        } else {
                                            mediaType = "1";
                                        }
                                        pendingMedia = new MediaItem();
                                        pendingMedia.mediaId = linkId;
                                        pendingMedia.title = title;
                                        pendingMedia.imageUrl = imageUrl;
                                        pendingMedia.type = Integer.parseInt(mediaType);
                                        pendingMedia.mediaUrl = url;
                                        // Same layout and settings as the dialog
                                        // MediaResponseListener builds.
                                        confirmDialog = new Dialog(getActivity());
                                        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        confirmDialog.getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        confirmDialog.setCancelable(false);
                                        confirmDialog.setCanceledOnTouchOutside(false);
                                        confirmDialog.setContentView(R.layout.dhanishthantaa_media_con_diaqq);
                                        TextView confirm = confirmDialog.findViewById(R.id.new_order_confirm);
                                        TextView cancel = confirmDialog.findViewById(R.id.new_order_cancel);
                                        TextView media_info = confirmDialog.findViewById(R.id.new_order_media_info);
                                        TextView media_diag = confirmDialog.findViewById(R.id.order_con_diag);
                                        if (mediaType.equals("0")) {
                                            media_diag.setText("Video Confirmation");
                                        } else {
                                            media_diag.setText("Profile Confirmation");
                                        }
                                        Picasso.get().load(imageUrl).into(
                                                confirmDialog.findViewById(R.id.order_link_img), null);
                                        // Here the server's title fills the info line in both
                                        // modes.
                                        media_info.setText(title);
                                        confirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                linkInput.setText("");
                                                // Unlike ConfirmClickListener, this saves first and
                                                // dismisses the dialog afterwards; a return of 1
                                                // gets the updated message.
                                                if (dbHelper.saveMedia(pendingMedia) == 1) {
                                                    Toast.makeText(getActivity(),
                                                            "Media successfully updated ",
                                                            Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(getActivity(),
                                                            "Successfully added in Media List",
                                                            Toast.LENGTH_LONG).show();
                                                }
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.show();
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(getActivity(),
                                                obj.getString("error"),
                                                Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getActivity(), e.getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // An unsuccessful HTTP status only closes the overlay and shows no
                                // message.
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Network Failure", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves the typed URL off the main thread and then starts the page request on the main
     * thread. Being an inner class, it gives the listener classes the outer fragment through its
     * fragment field.
     */
    public class MediaFetchTask extends AsyncTask<String, Void, URL> {
        // Outer fragment, reached by the request listeners
        public final NewOrderFragment fragment = NewOrderFragment.this;

        @Override
        public void onPreExecute() {
        }

        @Override
        public URL doInBackground(String... strings) {
            // resolveRedirects returns a URL on every path, so null here means only that the input
            // was not a well-formed URL.
            URL finalUrl = null;
            try {
                URL url = new URL(strings[0]);
                // Up to 20 redirects are followed before the last URL is used as is.
                finalUrl = resolveRedirects(url, 20);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return finalUrl;
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(URL url) {
            // The GET result goes to MediaResponseListener with the resolved URL, and any error
            // goes to PrivatePostErrorListener.
            if (url != null)
                ApiClient.newRequestQueue(getActivity()).add(new PageRequest(
                        this,
                        Request.Method.GET,
                        url.toString(),
                        new MediaResponseListener(this, url),
                        new PrivatePostErrorListener(this)));
            else {
                // A malformed link ends here, and no request is sent.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please enter a valid link", Toast.LENGTH_LONG).show();
            }
        }
    } /* AsyncTask */

} /* Fragment */
