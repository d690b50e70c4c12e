/*
 * Binds each JSON object in creditsArray to a row showing "N Followers" and a dollar price, and
 * stores transaction_id, type and credits as keyed tags on the buy button. A tap reads the
 * transaction id and type back and calls purchaseFollowers on the main activity.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_MainActivity_DD;
import com.alrorel.hamsavahini.R;

import app.account.ui.PremiumFragment;

import org.json.JSONArray;

/**
 * Lists follower packs from a JSON array. Buying passes the pack's transaction id, its type and
 * the user's name, held in paymentType, to the main activity.
 */
public class CreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public PremiumFragment fragment;
  public JSONArray creditsArray;
  public String paymentType;
  public KProgressHUD progressDialog;
  
  public CreditsAdapter(PremiumFragment fragment, JSONArray creditsArray, String username)
  {
    this.fragment = fragment;
    this.creditsArray = creditsArray;
    this.paymentType = username;
  }
  
  @Override
  public int getItemCount()
  {
    // One row per array element; an empty array gives no rows.
    return this.creditsArray.length();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    CreditsViewHolder CreditsViewHolder = (CreditsViewHolder)paramViewHolder;
    // A missing key throws JSONException, caught below, and the setters after it are skipped, so
    // the row keeps its earlier text and tags.
    try
    {
      String credits = String.valueOf(this.creditsArray.getJSONObject(paramInt).getString("credits"));
      String transaction_id = String.valueOf(this.creditsArray.getJSONObject(paramInt).getString("transaction_id"));
      String type = String.valueOf(this.creditsArray.getJSONObject(paramInt).getString("type"));
      CreditsViewHolder.qtyView.setText(this.creditsArray.getJSONObject(paramInt).getString("credits") + " Followers");
      // Removes any compound drawables the layout places around the quantity text.
      CreditsViewHolder.qtyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      // A price of "4.99" shows as "$4.99 USD".
      CreditsViewHolder.priceView.setText("$" + this.creditsArray.getJSONObject(paramInt).getString("price") + " USD");
      // Tags keyed by resource ids let one button carry three values.
      CreditsViewHolder.submitButton.setTag(R.id.type, type);
      CreditsViewHolder.submitButton.setTag(R.id.transaction_id, transaction_id);
      CreditsViewHolder.submitButton.setTag(R.id.credits, credits);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
  {
    this.progressDialog = new KProgressHUD(this.fragment.getActivity());
    this.progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    this.progressDialog.setLabel("Please wait");
    this.progressDialog.setDimAmount(0.5F);
    this.progressDialog.setCancellable(false);
    return new CreditsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dhanishthantaa_store_listqq, viewGroup, false));
  }
  
  public class CreditsViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public TextView qtyView;
    public TextView priceView;
    public Button submitButton;
    
    public CreditsViewHolder(View itemView)
    {
      super(itemView);
      this.qtyView = itemView.findViewById(R.id.cre_qty);
      this.priceView = itemView.findViewById(R.id.cre_qty_value);
      this.submitButton = itemView.findViewById(R.id.cre_qty_submit);
      this.submitButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
      if (v.getId() == R.id.cre_qty_submit)
      {
        // The credits tag is stored on the button but only transaction id and type are read here.
        String type = (String)v.getTag(R.id.type);
        ((Dhanishthantaa_MainActivity_DD)CreditsAdapter.this.fragment.getContext()).purchaseFollowers((String)v.getTag(R.id.transaction_id), type, CreditsAdapter.this.paymentType);
      }
    }
  }
}
