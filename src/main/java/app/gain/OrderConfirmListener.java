/*
 * Turns the confirmed choice in the order-type dialog into a launch of one of three order screens,
 * passing along the post details scraped by OrderFragment. OrderFragment builds one instance per
 * fetched post, giving it JSON arrays that hold at most one element each. OrderTypeListener writes
 * the chosen index into the owner's selectedOrder, and onClick reads it here. The owner's userId,
 * set during the same fetch, is joined to the media id. A missing array element produces a toast
 * instead of a launch, and the dialog is dismissed in every case.
 */
package app.gain;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppFavOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppVwOrActivity_CC;

import common.util.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderConfirmListener implements DialogInterface.OnClickListener {
    public final OrderFragment owner;
    /**
     * Each array is filled by at most one regex match in OrderFragment.fetchPostInfo. An empty
     * array makes getString(0) throw JSONException, which each branch below turns into a "Please
     * check url" toast.
     */
    public final JSONArray imageUrls;
    public final JSONArray ids;
    public final JSONArray codes;
    public final JSONArray videoFlags;

    public OrderConfirmListener(OrderFragment owner, JSONArray imageUrls, JSONArray ids, JSONArray codes, JSONArray videoFlags) {
        this.owner = owner;
        this.imageUrls = imageUrls;
        this.ids = ids;
        this.codes = codes;
        this.videoFlags = videoFlags;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Index 0 opens the like order and 1 the view order. Any other value, which is 2 for the
        // three-item list, falls to the comment order.
        switch (owner.selectedOrder) {
            case 0:
                Intent likeIntent = new Intent(owner.getContext(), Cchamdasi_AppFavOrActivity_CC.class);
                likeIntent.putExtra("or_username", ApiClient.getPreference("username", ""));
                likeIntent.putExtra("or_user_id", owner.userId);
                try {
                    likeIntent.putExtra("usr_medImg_url", imageUrls.getString(0));
                    // The id extra is the media id and the owner id joined by an underscore, so
                    // "123" and "456" give "123_456".
                    likeIntent.putExtra("usr_med_id", ids.getString(0) + "_" + owner.userId);
                    likeIntent.putExtra("usr_med_code", codes.getString(0));
                } catch (JSONException ignored) {
                    Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                    // This break leaves the whole switch, so no activity starts, but the dismiss
                    // at the end still runs.
                    break;
                }
                // The count extra always starts at "0"; each branch uses its own key for it.
                likeIntent.putExtra("usr_med_lk_cnt", "0");
                owner.getActivity().startActivity(likeIntent);
                break;
            case 1:
                try {
                    // Boolean.valueOf gives true only for the text "true", ignoring case, so
                    // "false" or any other text shows the must-be-video toast. The outer catch
                    // handles an empty flag array.
                    if(Boolean.valueOf(videoFlags.getString(0))) {
                        Intent viewIntent = new Intent(owner.getContext(), Cchamdasi_AppVwOrActivity_CC.class);
                        viewIntent.putExtra("or_username", ApiClient.getPreference("username", ""));
                        viewIntent.putExtra("or_user_id", owner.userId);
                        try {
                            viewIntent.putExtra("usr_medImg_url", imageUrls.getString(0));
                            viewIntent.putExtra("usr_med_id", ids.getString(0) + "_" + owner.userId);
                            viewIntent.putExtra("usr_med_code", codes.getString(0));
                        } catch (JSONException ignored) {
                            Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                            // This break exits the switch from inside both try blocks, skipping
                            // the launch and the count extra.
                            break;
                        }
                        viewIntent.putExtra("med_vw_cnt", "0");
                        owner.getActivity().startActivity(viewIntent);
                    } else Toast.makeText(owner.getContext(), "Your post must be video", Toast.LENGTH_LONG).show();
                } catch (JSONException ignored) {
                    Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Same extras as the like branch, but sent to the comment order screen.
                Intent commentIntent = new Intent(owner.getContext(), Cchamdasi_AppCmtOrActivity_CC.class);
                commentIntent.putExtra("or_username", ApiClient.getPreference("username", ""));
                commentIntent.putExtra("or_user_id", owner.userId);
                try {
                    commentIntent.putExtra("usr_medImg_url", imageUrls.getString(0));
                    commentIntent.putExtra("usr_med_id", ids.getString(0) + "_" + owner.userId);
                    commentIntent.putExtra("usr_med_code", codes.getString(0));
                } catch (JSONException ignored) {
                    Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                    break;
                }
                commentIntent.putExtra("med_comm_cnt", "0");
                owner.getActivity().startActivity(commentIntent);
                break;
        }
        // Reached after every branch, including the failure breaks, so the dialog always closes.
        dialogInterface.dismiss();
    }
}
