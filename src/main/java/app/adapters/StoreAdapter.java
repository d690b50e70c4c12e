/*
 * Binds each JSON object in purchaseArray to a store row showing its credits and a dollar price,
 * and stores transaction_id, type and credits as keyed tags on the buy button. A tap reads the
 * transaction id and type back and calls purchaseCredits on the main activity.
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

import app.account.ui.StoreFragment;

import org.json.JSONArray;

public class StoreAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public StoreFragment fragment;
  public JSONArray purchaseArray;
  public KProgressHUD progressDialog;
  
  public StoreAdapter(StoreFragment fragment, JSONArray purchaseArray)
  {
    this.fragment = fragment;
    this.purchaseArray = purchaseArray;
  }
  
  @Override
  public int getItemCount()
  {
    // One row per array element; an empty array gives no rows.
    return this.purchaseArray.length();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    StoreViewHolder storeViewHolder = (StoreViewHolder)paramViewHolder;
    // A missing key throws JSONException, caught below, and the setters after it are skipped for
    // this row.
    try
    {
      String credits = String.valueOf(this.purchaseArray.getJSONObject(paramInt).getString("credits"));
      String transaction_id = String.valueOf(this.purchaseArray.getJSONObject(paramInt).getString("transaction_id"));
      String type = String.valueOf(this.purchaseArray.getJSONObject(paramInt).getString("type"));
      storeViewHolder.qtyView.setText(String.valueOf(this.purchaseArray.getJSONObject(paramInt).getString("credits")));
      // A price of "0.99" shows as "$0.99 USD".
      storeViewHolder.priceView.setText("$" + this.purchaseArray.getJSONObject(paramInt).getString("price") + " USD");
      // Keyed tags let one button carry three values.
      storeViewHolder.submitButton.setTag(R.id.type, type);
      storeViewHolder.submitButton.setTag(R.id.transaction_id, transaction_id);
      storeViewHolder.submitButton.setTag(R.id.credits, credits);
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
    return new StoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dhanishthantaa_store_listqq, viewGroup, false));
  }
  
  public class StoreViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public TextView qtyView;
    public TextView priceView;
    public Button submitButton;
    
    public StoreViewHolder(View itemView)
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
        // Only transaction id and type are read back; the credits tag is not used here.
        String type = (String)v.getTag(R.id.type);
        ((Dhanishthantaa_MainActivity_DD)StoreAdapter.this.fragment.getContext()).purchaseCredits((String)v.getTag(R.id.transaction_id), type);
      }
    }
  }
}
