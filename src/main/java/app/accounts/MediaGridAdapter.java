/*
 * Shows a user's posts, given as a JSON array of post objects, as a grid of thumbnails and marks
 * videos with an icon. Each thumbnail stores the post's URL, counts, id, code and media type as
 * tags for OrderDialogClickListener, which a tap triggers. When the last row is bound, it asks the
 * owner behind loadMoreCallback to load more posts while that owner's nextMaxId is not empty.
 * selectedIndex is shared state written by that listener's dialog.
 */
package app.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gain.OrderFragment;
import app.social.instagram.AdapterItemClickListener;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.alrorel.hamsavahini.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MediaGridAdapter extends RecyclerView.Adapter {

    public int selectedIndex;
    /**
     * Must be an OrderFragment.PostsLoadMoreCallback before the last row is bound, because
     * onBindViewHolder casts it to reach its owner.
     */
    public AdapterItemClickListener loadMoreCallback;
    public JSONArray media;
    public Context context;

    public MediaGridAdapter(JSONArray media, Context context) {
        this.media = media;
        this.context = context;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView videoIcon;

        public MediaViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.img_usr_med);
            videoIcon = view.findViewById(R.id.img_usr_med_vid);
        }
    }

    @Override
    public int getItemCount() {
        return media.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        MediaViewHolder holder = (MediaViewHolder) viewHolder;

        // Last item bound: load the next page while more posts remain
        if (i == media.length() - 1) {
            // Skipped when nextMaxId is empty; after loadPosts, the layout manager's saved state
            // is stored in the owner's listState.
            if (!((OrderFragment.PostsLoadMoreCallback) loadMoreCallback).owner.nextMaxId.equals("")) {
                ((OrderFragment.PostsLoadMoreCallback) loadMoreCallback).owner.loadPosts();
                (((OrderFragment.PostsLoadMoreCallback) loadMoreCallback).owner).listState = (((OrderFragment.PostsLoadMoreCallback) loadMoreCallback).owner).recyclerView.getLayoutManager().onSaveInstanceState();
            }
        }

        if (holder instanceof MediaViewHolder) {

            // A missing key stops binding at that point with no error, so a tile can get its image
            // but no tags or click listener.
            try {

                String imageUrl;

                // Carousel posts take the thumbnail from their first carousel item; other posts
                // use their own image_versions2.
                if ((media.getJSONObject(i)).has("carousel_media")) {
                    int size = (media.getJSONObject(i).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates")).length();
                    // The second candidate is used when there is more than one, else the first: 3
                    // candidates give index 1, and a single candidate gives index 0.
                    int index = (size > 1) ? 1 : 0;
                    imageUrl = (media.getJSONObject(i).getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates")).getJSONObject(index).getString("url");
                } else {
                    int size = (media.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates")).length();
                    int index = (size > 1) ? 1 : 0;
                    imageUrl = (media.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates")).getJSONObject(index).getString("url");
                }
                RequestCreator request = Picasso.get().load(imageUrl);
                request.placeholder(R.drawable.cchamdasi_ic_photo_black_24dp);
                request.into(holder.image, null);
                String commentCount = media.getJSONObject(i).getString("comment_count");
                final String likeCount = media.getJSONObject(i).getString("like_count");
                // Non-video posts carry the view count "0"; media type "2" is treated as video,
                // and its view_count is read as a number.
                String viewCount = "0";

                if (media.getJSONObject(i).getString("media_type").equals("2")) {
                    viewCount = String.valueOf(media.getJSONObject(i).getInt("view_count"));
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setImageResource(R.drawable.cchamdasi_ic_switch_video_black_24dp);
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                }

                // These tags feed OrderDialogClickListener; the media type tag holds the raw type
                // text, which that listener compares with "2".
                holder.image.setTag(R.id.or_app_usr_med_link, imageUrl);
                holder.image.setTag(R.id.or_app_usr_med_lk_cnt, likeCount);
                holder.image.setTag(R.id.or_app_usr_med_vw_cnt, viewCount);
                holder.image.setTag(R.id.or_app_usr_med_comm_cnt, commentCount);
                holder.image.setTag(R.id.or_app_usr_med_id, media.getJSONObject(i).getString("id"));
                holder.image.setTag(R.id.or_app_usr_med_code, media.getJSONObject(i).getString("code"));
                holder.image.setTag(R.id.or_app_usr_med_vw_is_vd, media.getJSONObject(i).getString("media_type"));
                holder.image.setOnClickListener(new OrderDialogClickListener(this));
            } catch (JSONException e) {
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cchamdasi_app_med_grid_item, viewGroup, false));
    }
}
