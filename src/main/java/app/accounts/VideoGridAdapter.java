/*
 * Shows a grid of thumbnails from a JSON array of objects with thumb, is_video, media_id and code
 * fields, and marks videos with an icon. Each tile's image gets tags in the same layout
 * MediaGridAdapter uses, with counts fixed at "0". It also gets a MediaClickListener that opens
 * the order dialog, and selectedIndex holds that dialog's choice.
 */
package app.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.alrorel.hamsavahini.R;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoGridAdapter extends RecyclerView.Adapter {

    public int selectedIndex;
    public JSONArray thumbs;
    public Context context;

    public VideoGridAdapter(JSONArray thumbs, Context context) {
        this.thumbs = thumbs;
        this.context = context;
    }

    public class ThumbViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView videoIcon;

        public ThumbViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.img_usr_med);
            videoIcon = view.findViewById(R.id.img_usr_med_vid);
        }
    }

    @Override
    public int getItemCount() {
        return this.thumbs.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        ThumbViewHolder holder = (ThumbViewHolder) viewHolder;

        // A missing field throws a JSONException that is caught with no action, so that tile can
        // lack later tags or the click listener.
        try {
            RequestCreator request = Picasso.get().load(this.thumbs.getJSONObject(i).getString("thumb"));
            request.placeholder(R.drawable.cchamdasi_ic_photo_black_24dp);
            request.into(holder.image, null);

            // getBoolean accepts a boolean or the strings "true" and "false"; any other value
            // throws and ends the bind.
            if (this.thumbs.getJSONObject(i).getBoolean("is_video")) {
                holder.image.setTag(R.id.or_app_usr_med_vw_is_vd, "1");
                holder.videoIcon.setVisibility(View.VISIBLE);
                holder.videoIcon.setImageResource(R.drawable.cchamdasi_ic_switch_video_black_24dp);
            } else {
                holder.image.setTag(R.id.or_app_usr_med_vw_is_vd, "0");
                holder.videoIcon.setVisibility(View.GONE);
            }

            holder.image.setTag(R.id.or_app_usr_med_link, this.thumbs.getJSONObject(i).getString("thumb"));
            // No counts are read from the objects, so the like, view and comment count tags are
            // "0" for every tile.
            holder.image.setTag(R.id.or_app_usr_med_lk_cnt, "0");
            holder.image.setTag(R.id.or_app_usr_med_vw_cnt, "0");
            holder.image.setTag(R.id.or_app_usr_med_comm_cnt, "0");
            holder.image.setTag(R.id.or_app_usr_med_id, this.thumbs.getJSONObject(i).getString("media_id"));
            holder.image.setTag(R.id.or_app_usr_med_code, this.thumbs.getJSONObject(i).getString("code"));
            // This replaces the "1" or "0" set above with the text of is_video, such as "true",
            // which MediaClickListener parses with Boolean.valueOf.
            holder.image.setTag(R.id.or_app_usr_med_vw_is_vd, this.thumbs.getJSONObject(i).getString("is_video"));
            holder.image.setOnClickListener(new MediaClickListener(this));
        } catch (JSONException e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThumbViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cchamdasi_app_med_grid_item, viewGroup, false));
    }
}
