/*
 * Shows the saved account's posts in a paged grid and lets the user order likes, views or comments
 * for a post given by link. loadPosts requests feed pages with the cookie-backed client and keeps
 * nextMaxId as the paging cursor. An empty cursor means the page replaces items; otherwise the
 * page is appended, and the image grid calls loadPosts again through PostsLoadMoreCallback. The
 * link flow runs from the dialog in onClick to fetchPostInfo, which pulls ids out of the page text
 * and opens the order-type dialog. That dialog's listeners share selectedOrder and userId with
 * this fragment. onAttach runs before onCreateView, so the cookie store exists when the client is
 * built.
 */
package app.gain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.accounts.MediaGridAdapter;
import app.accounts.VideoGridAdapter;
import app.database.AccountDatabase;
import app.social.instagram.AdapterItemClickListener;
import app.social.instagram.InstagramApi;
import app.social.instagram.SocialUtils;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.alrorel.hamsavahini.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.ParseException;

import common.util.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment implements View.OnClickListener {
    public String typeSetting;
    public VideoGridAdapter videoGridAdapter;
    public MediaGridAdapter gridAdapter;
    public String viewMode;
    /**
     * The feed's paging cursor. It is empty before the first page, and empty again once a response
     * carries no next_max_id.
     */
    public String nextMaxId;
    public LinearLayout loadingView;
    public KProgressHUD progressDialog;
    public JSONArray items;
    public Parcelable listState;
    /**
     * Index of the order type picked in the dialog. fetchPostInfo resets it to 0,
     * OrderTypeListener changes it, and OrderConfirmListener reads it.
     */
    public int selectedOrder;
    public AsyncHttpClient client;
    public RecyclerView recyclerView;
    public PersistentCookieStore cookieStore;
    /**
     * Owner id scraped from the fetched post page. If the owner pattern does not match, it keeps
     * its earlier value, or stays empty on the first fetch.
     */
    public String userId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        client = InstagramApi.createClient();
        // cookieStore was created in onAttach, so the client starts with the cookies saved from
        // earlier sessions.
        client.setCookieStore(cookieStore);
        return inflater.inflate(R.layout.cchamdasi_fragment_app_media, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The same persistent store is also handed to each feed request in loadPosts.
        cookieStore = new PersistentCookieStore(Objects.requireNonNull(getContext()));
        items = new JSONArray();
        new AccountDatabase(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setCancellable(false);
        progressDialog.setAnimationSpeed(2);
        progressDialog.setDimAmount(0.5f);
        loadingView = view.findViewById(R.id.ld_med);
        view.findViewById(R.id.by_link_or).setOnClickListener(this);
        viewMode = "gr";
        nextMaxId = "";
        recyclerView = view.findViewById(R.id.rec_med);
        // Preference "0" picks the grid. "1", the default, gives the paged image grid; "0" gives
        // the video grid; any other value leaves the list without an adapter.
        typeSetting = ApiClient.getPreference("0", "1");
        // nextMaxId was just cleared, so this first call fetches the first page.
        loadPosts();
    }

    /**
     * Builds a new layout manager and adapter over the current items on every call, so after a
     * page is appended the fresh adapter shows the whole list. Only the image grid gets the
     * load-more callback, so the video grid never fetches past the first page.
     */
    public void setupGrid() {
        viewMode = "gr";
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        if (typeSetting.equals("1")) {
            gridAdapter = new MediaGridAdapter(items, getActivity());
            recyclerView.setAdapter(gridAdapter);
            // Restores the saved scroll position into the new layout manager.
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            gridAdapter.loadMoreCallback = new PostsLoadMoreCallback(this) {
                @Override
                public Runnable onLoadMoreItems(int lastIndex) {
                    loadPosts();
                    return null;
                }
            };
        } else if (typeSetting.equals("0")) {
            videoGridAdapter = new VideoGridAdapter(items, getActivity());
            recyclerView.setAdapter(videoGridAdapter);
        }
    }

    public void loadPosts() {
        // The account id is read from preferences on every call; the userId scraped from a link is
        // not used here.
        String accountId = ApiClient.getPreference("or_user_id", "");
        try {
            // The HUD cannot be cancelled, so it blocks input until one of the handlers below
            // dismisses it.
            progressDialog.show();
            InstagramApi.getUserFeed(accountId, nextMaxId, cookieStore, client, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        if (response.getString("status").equals("ok")) {
                            // An empty cursor marks the first page, so the returned array replaces
                            // items. For example, a first response with next_max_id "abc" sets the
                            // cursor to "abc", and the next call goes to the append branch.
                            if (nextMaxId.equals("")) {
                                items = response.getJSONArray("items");
                                if (viewMode.equals("gr")) setupGrid();
                                if (response.has("next_max_id")) {
                                    nextMaxId = response.getString("next_max_id");
                                } else nextMaxId = "";
                            } else {
                                // following pages are appended to the loaded items
                                if (response.has("next_max_id")) {
                                    nextMaxId = response.getString("next_max_id");
                                } else nextMaxId = "";
                                JSONArray feeds = response.getJSONArray("items");
                                // Appends into the same items array that setupGrid hands to the
                                // new adapter.
                                for (int index = 0; index < feeds.length(); index++)
                                    items.put(feeds.get(index));
                                if (viewMode.equals("gr")) {
                                    setupGrid();
                                    gridAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Any parse problem, such as a missing items key, lands here. The loading
                        // view is still hidden below.
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable e) {
                    super.onFailure(statusCode, headers, res, e);
                    progressDialog.dismiss();
                    loadingView.setVisibility(View.GONE);
                    // Handles failures whose body is not JSON by showing the raw body text.
                    Toast.makeText(getActivity(), "Login Failed = " + res, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject res) {
                    super.onFailure(statusCode, headers, e, res);
                    progressDialog.dismiss();
                    loadingView.setVisibility(View.GONE);
                    try {
                        // Shows a toast only when status is "fail". bad_password, invalid_user and
                        // unlisted types keep the server's message, and the two account-check
                        // types replace it. A missing key throws and is swallowed, so nothing is
                        // shown.
                        if (res.getString("status").equals("fail")) {
                            String error_msg = res.getString("message");
                            String error_type = res.getString("error_type");
                            switch (error_type) {
                                case "bad_password":
                                case "invalid_user":
                                    break;
                                case "checkpoint_challenge_required":
                                    error_msg = "Your IG account requiring verification, visit check your account first.";
                                    break;
                                case "sentry_block":
                                    error_msg = "Please check your account first.";
                                    break;
                            }
                            Toast.makeText(getActivity(), error_msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (ParseException | UnsupportedEncodingException | JSONException ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // Only the link button is registered with this listener.
        if (view.getId() == R.id.by_link_or) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            // The dialog is created before its view is set, so both button listeners below can
            // capture it and dismiss it.
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            @SuppressLint("InflateParams") View custom_layout = getLayoutInflater().inflate(R.layout.cchamdasi_cus_dg_or, null);
            final EditText edit_link = custom_layout.findViewById(R.id.or_link_edit);
            Button link_submit = custom_layout.findViewById(R.id.or_link_submit_btn);
            Button link_cancel = custom_layout.findViewById(R.id.or_link_cancel_btn);
            TextView link_info = custom_layout.findViewById(R.id.info_link);
            link_info.setText("Make sure your account is not private");
            link_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typed text is used unchanged as the request URL.
                    fetchPostInfo(edit_link.getText().toString());
                    dialog.dismiss();
                }
            });
            link_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setView(custom_layout);
            dialog.show();
        }
    }

    /**
     * Loads the post page as plain text and takes the first match of each SocialUtils pattern. A
     * pattern with no match leaves its array empty, and OrderConfirmListener later reports that as
     * a url problem.
     */
    public void fetchPostInfo(String url) {
        if (!SocialUtils.isNetworkAvailable()) {
            Toast.makeText(getActivity(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        // A new queue is built for each fetch and stopped in both listeners once the single
        // request finishes.
        final RequestQueue queue = ApiClient.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Pattern pattern_id = Pattern.compile(SocialUtils.mediaIdPattern);
                    Pattern pattern_code = Pattern.compile(SocialUtils.shortcodePattern);
                    Pattern pattern_img = Pattern.compile(SocialUtils.imageUrlPattern);
                    Pattern pattern_vid = Pattern.compile(SocialUtils.isVideoPattern);
                    Pattern pattern_owner = Pattern.compile(SocialUtils.ownerIdPattern);
                    JSONArray media_code = new JSONArray();
                    JSONArray media_id = new JSONArray();
                    JSONArray media_img = new JSONArray();
                    JSONArray media_viewable = new JSONArray();
                    Matcher owner_matcher = pattern_owner.matcher(response);
                    // The owner and the other patterns take capture group 1, while the media id
                    // takes group 2.
                    if (owner_matcher.find()) userId = owner_matcher.group(1);
                    Matcher id_matcher = pattern_id.matcher(response);
                    if (id_matcher.find()) media_id.put(id_matcher.group(2));
                    Matcher code_matcher = pattern_code.matcher(response);
                    if (code_matcher.find()) media_code.put(code_matcher.group(1));
                    Matcher img_matcher = pattern_img.matcher(response);
                    if (img_matcher.find()) media_img.put(img_matcher.group(1));
                    Matcher vid_matcher = pattern_vid.matcher(response);
                    if (vid_matcher.find()) media_viewable.put(vid_matcher.group(1));
                    progressDialog.dismiss();
                    String[] orderTypes = {"Like", "Video View", "Comment"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Order Selection");
                    // Reset to 0 so the dialog preselects Like, and pressing Done without touching
                    // the list orders likes even after an earlier choice.
                    selectedOrder = 0;
                    builder.setSingleChoiceItems(orderTypes, selectedOrder, new OrderTypeListener(OrderFragment.this));
                    builder.setPositiveButton("Done", new OrderConfirmListener(OrderFragment.this, media_img, media_id, media_code, media_viewable));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                // Runs after both success and a caught exception, so the queue is always stopped.
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // A 404 response gets the account-status hint. Every other error, including one
                // with no network response, gets the url hint.
                if (response != null && response.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Toast.makeText(getActivity(), "Please check your Info or check your account status ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Please check url", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
                queue.stop();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Every request from this method carries this fixed User-agent header instead of
                // Volley's default.
                headers.put("User-agent", "Mozilla/5.0 (Linux; Android 9; SM-G960F Build/PPR1.180610.011; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36");
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /** The grid's load-more callback; the grid loads the next page through its owner. */
    public abstract static class PostsLoadMoreCallback implements AdapterItemClickListener {
        /**
         * Kept for subclasses, but the anonymous subclass in setupGrid calls loadPosts on the
         * enclosing fragment directly.
         */
        public final OrderFragment owner;

        public PostsLoadMoreCallback(OrderFragment owner) {
            this.owner = owner;
        }
    }
}
