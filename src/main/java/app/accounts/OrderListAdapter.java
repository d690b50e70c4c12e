package app.accounts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppFavOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppVwOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_MainActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReply_CC;
import com.alrorel.hamsavahini.Cchamdasi_WebCall_CC.Cchamdasi_SevReqList_CC;
import com.alrorel.hamsavahini.R;

import app.social.instagram.RequestSigner;
import common.util.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The slabs of one service: a row per quantity with its price in coins (quantity times cost). A tap
 * orders that quantity with setUsrOdrRqst, for the post of the like (102) or view (105) screen, or
 * for the order account (followers 101, story views 111).
 */
public class OrderListAdapter extends RecyclerView.Adapter {

    public JSONArray slabs;
    public int orderType;
    public String bType;
    public String oType;
    public String cost;
    public String suffix;
    public Context context;

    public OrderListAdapter(String slabs, int orderType, String bType, String oType, String cost, String suffix, Context context) throws JSONException {
        this.slabs = new JSONArray(slabs);
        this.orderType = orderType;
        this.bType = bType;
        this.oType = oType;
        this.cost = cost;
        this.suffix = suffix;
        this.context = context;
    }

    public class SlabViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public Button price;

        public SlabViewHolder(View view) {
            super(view);
            count = view.findViewById(R.id.or_item_count);
            price = view.findViewById(R.id.or_item_price);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new SlabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cchamdasi_app_or_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SlabViewHolder holder = (SlabViewHolder) viewHolder;
        final int quantity = slabs.optInt(i);
        holder.count.setText(quantity + " " + suffix);
        holder.price.setText(quantity * Integer.parseInt(cost) + " Coins");
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order(quantity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return slabs.length();
    }

    public void order(int quantity) {
        JSONObject selection = new JSONObject();
        if (orderType == 102) {
            selection = ((Cchamdasi_AppFavOrActivity_CC) context).buildSelectionJson();
        } else if (orderType == 105) {
            selection = ((Cchamdasi_AppVwOrActivity_CC) context).mediaSelection();
        }
        RequestSigner.addParam("type", bType);
        RequestSigner.addParam("or_type", oType);
        RequestSigner.addParam("user_device", ApiClient.getPreference("device", ""));
        RequestSigner.addParam("media_id", selection.optString("sel_media_id"));
        RequestSigner.addParam("username", selection.optString("sel_or_username", ApiClient.getPreference("or_username", "")));
        RequestSigner.addParam("user_id", selection.optString("sel_or_user_id", ApiClient.getPreference("or_user_id", "")));
        RequestSigner.addParam("media_image", selection.optString("sel_media_url"));
        RequestSigner.addParam("code", selection.optString("sel_media_code"));
        RequestSigner.addParam("quantity", String.valueOf(quantity));
        Cchamdasi_SevReqList_CC server = ApiClient.getRetrofit().create(Cchamdasi_SevReqList_CC.class);
        server.setUserRequest(RequestSigner.sign()).enqueue(new Cchamdasi_SevReply_CC((Activity) context) {
            @Override
            public void onData(JSONObject data) throws JSONException {
                ApiClient.editor.putString("points", data.getString("coins"));
                ApiClient.editor.commit();
                Cchamdasi_MainActivity_CC.instance.updateBalance("coins");
                Toast.makeText(activity, data.getString("message"), Toast.LENGTH_LONG).show();
            }
        });
    }
}
