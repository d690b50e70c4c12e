/*
 * Lists purchase offers from a JSON array string in a RecyclerView, one row per object. Each row
 * shows the object's coins and total_price and stores the price and transaction_id as tags on its
 * button. The order type given at construction picks the row icon and the coin label, and through
 * BuyClickListener it also picks which payment dialog a tap opens.
 */
package app.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.R;

import org.json.JSONArray;
import org.json.JSONException;

import android.view.LayoutInflater;

public class BuyItemAdapter extends RecyclerView.Adapter {

    public int orderType;
    public JSONArray items;
    public Context context;

    public BuyItemAdapter(int orderType, String items, Context context) {
        this.orderType = orderType;
        // Text that does not parse as a JSON array leaves items empty, so getItemCount returns 0
        // and no rows show.
        try {
            this.items = new JSONArray(items);
            this.context = context;
        } catch (JSONException e) {
            this.items = new JSONArray();
        }
    }

    public class BuyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView coins;
        public Button price;

        public BuyViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.img_buy_item);
            coins = view.findViewById(R.id.cnt_buy_item);
            price = view.findViewById(R.id.item_price_buy);

            // Types 106 and 116 show different icons and 120 hides the image; any other type keeps
            // the image as the layout defines it.
            if (orderType == 106) {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.cchamdasi_main_cre);
            } else if (orderType == 116) {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.cchamdasi_pre_cre);
            } else if (orderType == 120) {
                image.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        BuyViewHolder holder = (BuyViewHolder) viewHolder;

        // A missing key or a non-object entry stops binding at that point with no error, so views
        // set after it keep what they showed before.
        try {
            // Example: coins "30" shows as "30 days" for type 120 and as "30" otherwise;
            // total_price "4.99" shows as "$4.99 USD".
            if (orderType == 120) {
                holder.coins.setText(items.getJSONObject(i).getString("coins") + " days");
            } else {
                holder.coins.setText(items.getJSONObject(i).getString("coins"));
            }
            holder.price.setText("$" + items.getJSONObject(i).getString("total_price") + " USD");
            // The raw total_price, without the dollar sign, is what BuyClickListener passes on as
            // the price.
            holder.price.setTag(R.id.app_itm_buy_price, items.getJSONObject(i).getString("total_price"));
            holder.price.setTag(R.id.app_itm_buy_transaction_id, items.getJSONObject(i).getString("transaction_id"));
            holder.price.setOnClickListener(new BuyClickListener(this));
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BuyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cchamdasi_app_str_item, viewGroup, false));
    }
}
