/*
 * Shows five fixed order sizes for one media item, each priced in coins, and places an order when
 * a row's button is tapped. A tap shows the shared progress HUD, then fetchOrderCount downloads
 * the item's page with Volley, reads the current count with a configured regex and passes it to
 * submitOrder. submitOrder posts the order through Retrofit and hands the returned credit balance
 * to the main activity. The HUD is built in onCreateViewHolder and is dismissed at each end of
 * this chain; failures end with a toast or, for type 1 with no count, the notice dialog.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.config.AppConfig;
import app.model.MediaItem;
import app.telemetry.EventLogger;
import com.kaopiz.kprogresshud.KProgressHUD;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;

import common.util.ApiClient;

import app.account.ui.OrderListFragment;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Supplies the Activity for dialogs, toasts and request queues, and its context is cast to the
   * main activity for confirmNotice and updateCredits.
   */
  public OrderListFragment fragment;
  public MediaItem orderItem;
  /**
   * Copied from the item at construction; type 1 picks the follower rate and every other value the
   * like rate.
   */
  public int orderType = 0;
  /**
   * Coins charged per unit ordered; the default of 1 is replaced in the constructor.
   */
  public int coinsRate = 1;
  /**
   * Holds the dialog most recently built by showNoticeDialog, so its button listeners can dismiss
   * it.
   */
  public Dialog noticeDialog;
  /**
   * Null until the first onCreateViewHolder; a submit tap can only come from a created holder, so
   * it exists by the time fetchOrderCount or submitOrder uses it.
   */
  public KProgressHUD progressDialog;
  public Context viewContext;
  
  /**
   * Reads the type from the media item once; the request callbacks later read orderItem.type
   * directly.
   */
  public CoinPackAdapter(MediaItem mediaItem, OrderListFragment fragment)
  {
    this.fragment = fragment;
    this.orderItem = mediaItem;
    this.orderType = mediaItem.type;
    if (this.orderType == 1) {
      this.coinsRate = AppConfig.followerCoinRate;
    } else {
      this.coinsRate = AppConfig.likeCoinRate;
    }
  }
  
  /**
   * One row per entry, so the list has five rows; the bound value becomes the button tag and later
   * the requested quantity.
   */
  public int[] quantities = { 20, 50, 100, 300, 500 };
  
  @Override
  public int getItemCount()
  {
    return this.quantities.length;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    CoinPackViewHolder orderQuantityViewHolder = (CoinPackViewHolder)viewHolder;
    
    orderQuantityViewHolder.qtyView.setText(String.valueOf(this.quantities[position]));
    // Price is rate times quantity: with coinsRate 3, the 100 row shows "300 Coins".
    int coins = this.coinsRate * this.quantities[position];
    orderQuantityViewHolder.qtyValueView.setText(coins + " Coins");
    // The tag is an Integer; onClick turns it back into a String with toString.
    orderQuantityViewHolder.submitButton.setTag(this.quantities[position]);
  }
  
  /**
   * Builds a new dialog on each call that cannot be cancelled by back or by touching outside, so
   * the user must pick confirm or cancel; confirm dismisses it before calling the main activity.
   */
  public void showNoticeDialog()
  {
    this.noticeDialog = new Dialog(this.fragment.getActivity());
    this.noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.noticeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    this.noticeDialog.setCancelable(false);
    this.noticeDialog.setCanceledOnTouchOutside(false);
    this.noticeDialog.setContentView(R.layout.dhanishthantaa_notice_con_digqq);
    
    TextView confirm = this.noticeDialog.findViewById(R.id.notice_confirm);
    TextView cancel = this.noticeDialog.findViewById(R.id.notice_cancel);
    
    confirm.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        CoinPackAdapter.this.noticeDialog.dismiss();
        ((Dhanishthantaa_MainActivity_DD)CoinPackAdapter.this.fragment.getContext()).confirmNotice();
      }
    });    cancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        CoinPackAdapter.this.noticeDialog.dismiss();
      }
    });
    this.noticeDialog.show();
  }
  
  /**
   * quantity travels unchanged through any redirects to submitOrder; url starts as the item's
   * media URL and is replaced by the redirect target on a retry.
   */
  public void fetchOrderCount(final String quantity , String url)
  {
    final RequestQueue queue = ApiClient.newRequestQueue(this.fragment.getActivity());
    // Each call gets a new request queue.
    StringRequest request = new StringRequest(Request.Method.GET, url, new Listener<String>()
    {
      @Override
      public void onResponse(String response)
      {
        // The queue serves only this one request, so it is stopped as soon as a reply arrives.
        queue.stop();
        int orderCount = -1;
        Pattern pattern = null;
        // Type 1 reads followerCountPattern, otherwise likeCountPattern. Group 2 of the pattern
        // must capture the count.
        if (CoinPackAdapter.this.orderItem.type == 1) {
          pattern = Pattern.compile(AppConfig.followerCountPattern);
        } else {
          pattern = Pattern.compile(AppConfig.likeCountPattern);
        }
        Matcher matcher = pattern.matcher(response);
        // find() uses the first match in the page, and isValidCount checks the raw group before
        // any parsing.
        if (matcher.find() && AppConfig.isValidCount(matcher.group(2))) {
          // Counts with a "k" or "m" suffix are multiplied out
          if (matcher.group(2).contains("k"))
          {
            // The last character is dropped and the number multiplied, so "1.5k" becomes 1500.
            double result = Double.parseDouble(matcher.group(2).substring(0, matcher.group(2).length() - 1));
            orderCount = (int)Math.round(result * 1000);
          }
          else if (matcher.group(2).contains("m"))
          {
            // Same rule with a million factor, so "2m" becomes 2000000.
            double result = Double.parseDouble(matcher.group(2).substring(0, matcher.group(2).length() - 1));
            orderCount = (int)Math.round(result * 1000000);
          }
          else
          {
            // A plain number, such as "742", is parsed as it stands.
            orderCount = Integer.parseInt(matcher.group(2));
          }
        }
        // With no match, orderCount stays -1 and the order is not placed.
        if (orderCount >= 0)
        {
          // The count is turned back into a string and checked again before ordering; 1500 becomes
          // "1500".
          String availableQty = String.valueOf(orderCount);
          String orderId = CoinPackAdapter.this.orderItem.mediaId;
          String orderUrl = CoinPackAdapter.this.orderItem.mediaUrl;
          String orderType = String.valueOf(CoinPackAdapter.this.orderItem.type);
          // The username comes from the stored preference "username1", with an empty default.
          String username = ApiClient.getPreference("username1", "");
          if (AppConfig.isValidCount(availableQty)) {
            // The HUD stays visible here; submitOrder's callbacks dismiss it.
            CoinPackAdapter.this.submitOrder(quantity, orderId, orderUrl, username, orderType, availableQty);
            return;
          }
          CoinPackAdapter.this.progressDialog.dismiss();
          Toast.makeText(CoinPackAdapter.this.fragment.getActivity(), "Something went to wrong", Toast.LENGTH_LONG).show();
          return;
        }
        // No usable count: follower items get the notice dialog, all others a toast.
        CoinPackAdapter.this.progressDialog.dismiss();
        if (CoinPackAdapter.this.orderItem.type == 1) {
          CoinPackAdapter.this.showNoticeDialog();
        } else {
          Toast.makeText(CoinPackAdapter.this.fragment.getActivity(), "Something went to wrong with your order item", Toast.LENGTH_LONG).show();
        }
      }
    }, new ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError error)
      {
        // networkResponse is null when no HTTP reply was received, which goes to the toast branch.
        NetworkResponse response = error.networkResponse;
        if (response != null && response.statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
        {
          // Follow the redirect by hand
          String newUrl = response.headers.get("location");
          // The retry builds a new queue for the new URL, keeps the same quantity and leaves the
          // HUD showing.
          CoinPackAdapter.this.fetchOrderCount(quantity, newUrl);
        }
        else
        {
          CoinPackAdapter.this.progressDialog.dismiss();
          Toast.makeText(CoinPackAdapter.this.fragment.getActivity(), "Something went to wrong please try again", Toast.LENGTH_LONG).show();
        }
        // Runs after either branch, so the failed request's queue is stopped even when a retry was
        // started.
        queue.stop();
      }
    })
    {
      @Override
      public Map<String, String> getHeaders()
      {
        Map<String, String> params = new HashMap<>();
        // Each request, including redirect retries, sends this fixed desktop browser User-agent
        // header.
        params.put("User-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.87 Safari/537.36");
        return params;
      }
    };
    queue.add(request);
  }
  
  /**
   * Sends the order only when AppConfig reports a network; the request is enqueued and one of the
   * two callbacks dismisses the HUD later. currentCount is the count read from the page.
   */
  public void submitOrder(String quantity, String order_id, String order_link, String userName, String order_type, String currentCount)
  {
    if (AppConfig.isNetworkAvailable())
    {
      Dhanishthantaa_WebApiInterface_DD retrofitService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
      EventLogger.addEntry("username", userName);
      EventLogger.addEntry("wanted", quantity);
      EventLogger.addEntry("media_id", order_id);
      EventLogger.addEntry("media_url", order_link);
      EventLogger.addEntry("type", order_type);
      EventLogger.addEntry("s_cnt", currentCount);
      // The request body is built by EventLogger.buildRequest() after all six addEntry calls
      // above.
      Call<ResponseBody> call = retrofitService.addMediaCampaign(EventLogger.buildRequest());
      call.enqueue(new Callback<ResponseBody>()
      {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
        {
          if (response.isSuccessful())
          {
            JSONObject jsonObject = null;
            try
            {
              jsonObject = new JSONObject(response.body().string());
              // Success is the string "200" in api_code, not the HTTP status; api_data.tt_credits
              // is then the new balance shown by the main activity.
              if (jsonObject.optString("api_code").equals("200"))
              {
                CoinPackAdapter.this.progressDialog.dismiss();
                JSONObject apiData = jsonObject.getJSONObject("api_data");
                int newAmount = apiData.getInt("tt_credits");
                ((Dhanishthantaa_MainActivity_DD)CoinPackAdapter.this.fragment.getContext()).updateCredits(newAmount);
                Toast.makeText(CoinPackAdapter.this.fragment.getActivity(), "Order successfully placed", Toast.LENGTH_LONG).show();
              }
              else
              {
                CoinPackAdapter.this.progressDialog.dismiss();
                // Any other api_code shows the body's error string as a toast.
                String errorMessage = jsonObject.getString("error");
                Toast.makeText(CoinPackAdapter.this.fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
              }
            }
            catch (Exception e)
            {
              // A body that cannot be read or parsed only dismisses the HUD, with no message.
              CoinPackAdapter.this.progressDialog.dismiss();
            }
          }
          // Responses with a non-2xx HTTP status reach only this line and end without a message.
          CoinPackAdapter.this.progressDialog.dismiss();
        }
        
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t)
        {
          CoinPackAdapter.this.progressDialog.dismiss();
          Toast.makeText(CoinPackAdapter.this.fragment.getActivity(), "Network Failure", Toast.LENGTH_LONG).show();
        }
      });
    }
    else
    {
      // With no network the order is not sent, and the HUD from the tap is dismissed.
      this.progressDialog.dismiss();
      Toast.makeText(this.fragment.getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
  {
    // Each new holder replaces progressDialog with a fresh HUD, so all rows share the one created
    // last.
    this.progressDialog = new KProgressHUD(this.fragment.getActivity());
    this.progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    this.progressDialog.setLabel("Please wait");
    this.progressDialog.setDimAmount(0.5F);
    this.progressDialog.setCancellable(false);
    return new CoinPackViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dhanishthantaa_op_listqq, viewGroup, false));
  }
  
  public class CoinPackViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public TextView qtyView;
    public TextView qtyValueView;
    public Button submitButton;
    
    public CoinPackViewHolder(View itemView)
    {
      super(itemView);
      // Every holder overwrites viewContext with its own view's context.
      CoinPackAdapter.this.viewContext = itemView.getContext();
      this.qtyView = itemView.findViewById(R.id.order_qty);
      this.qtyValueView = itemView.findViewById(R.id.order_qty_value);
      this.submitButton = itemView.findViewById(R.id.order_qty_submit);
      this.submitButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
      // Only the submit button uses this listener, and the id check keeps the action to that
      // button.
      if (v.getId() == R.id.order_qty_submit)
      {
        // The tag was set in onBindViewHolder to the row's quantity, such as "50".
        String quantity = v.getTag().toString();
        CoinPackAdapter.this.progressDialog.show();
        CoinPackAdapter.this.fetchOrderCount(quantity, CoinPackAdapter.this.orderItem.mediaUrl);
      }
    }
  }
}
