/*
 * Handles a tap on a post grid tile with a single-choice dialog of Like, Video View and Comment,
 * and stores the choice in the owning MediaGridAdapter's selectedIndex. On Done it reads the
 * post's tags set by MediaGridAdapter and starts the matching order activity with them and the
 * stored account name and id. Video View needs the media type tag to equal "2"; any other type
 * shows a toast instead.
 */
package app.accounts;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppFavOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppVwOrActivity_CC;
import com.alrorel.hamsavahini.R;

import common.util.ApiClient;

public class OrderDialogClickListener  implements View.OnClickListener {
    public final MediaGridAdapter owner;
    public OrderDialogClickListener(MediaGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        String[] orderTypes = {"Like", "Video View", "Comment"};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle("Order Selection");

        // Resetting to 0 matches the pre-checked first item, so Done without a choice orders
        // likes. Because the field is on the adapter, every tile's listener reads and writes the
        // same value.
        owner.selectedIndex = 0;

        // Single-choice list of order types
        builder.setSingleChoiceItems(orderTypes, owner.selectedIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes orderTypes: 0 is like, 1 is video view, 2 is comment.
                owner.selectedIndex = which;
            }
        });

        // "Done" button opens the order screen for the selected type
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The tags come from the captured view when Done is pressed, not when the
                        // tile was tapped, so a view rebound in between supplies its newer values.
                        String mediaId = v.getTag(R.id.or_app_usr_med_id).toString();
                        String mediaCode = v.getTag(R.id.or_app_usr_med_code).toString();

                        // Each branch reads the image URL tag and only the count tag for its own
                        // order type.
                        if (owner.selectedIndex == 0)/*like*/ {
                            String imageUrl = v.getTag(R.id.or_app_usr_med_link).toString();
                            String likeCount = v.getTag(R.id.or_app_usr_med_lk_cnt).toString();

                            Intent likeIntent = new Intent(owner.context, Cchamdasi_AppFavOrActivity_CC.class);

                            // Reads the "or_username" and "or_user_id" preferences, whereas
                            // MediaClickListener reads "username" and "user_id".
                            likeIntent.putExtra("or_username", ApiClient.getPreference("or_username", ""));
                            likeIntent.putExtra("or_user_id", ApiClient.getPreference("or_user_id", ""));
                            likeIntent.putExtra("usr_medImg_url", imageUrl);
                            likeIntent.putExtra("usr_med_lk_cnt", likeCount);
                            likeIntent.putExtra("usr_med_id", mediaId);
                            likeIntent.putExtra("usr_med_code", mediaCode);
                            owner.context.startActivity(likeIntent);
                            dialog.dismiss();
                        } else if (owner.selectedIndex == 1) {/*view*/
                            String imageUrl = v.getTag(R.id.or_app_usr_med_link).toString();
                            String viewCount = v.getTag(R.id.or_app_usr_med_vw_cnt).toString();

                            String mediaType = v.getTag(R.id.or_app_usr_med_vw_is_vd).toString();
                            // Any text other than exactly "2", such as "1", shows the toast and
                            // starts nothing.
                            if (mediaType.equals("2")) {
                                Intent viewIntent = new Intent(owner.context, Cchamdasi_AppVwOrActivity_CC.class);
                                viewIntent.putExtra("or_username", ApiClient.getPreference("or_username", ""));
                                viewIntent.putExtra("or_user_id", ApiClient.getPreference("or_user_id", ""));
                                viewIntent.putExtra("usr_medImg_url", imageUrl);
                                viewIntent.putExtra("med_vw_cnt", viewCount);

                                viewIntent.putExtra("usr_med_id", mediaId);
                                viewIntent.putExtra("usr_med_code", mediaCode);
                                owner.context.startActivity(viewIntent);
                            } else {
                                Toast.makeText(owner.context, "Your post must be video", Toast.LENGTH_LONG).show();
                            }
                            // Dismissed in both outcomes of the video check.
                            dialog.dismiss();
                        } else {
                            // Reached for any selectedIndex other than 0 and 1, which among three
                            // items is Comment; it passes the comment count tag.
                            String imageUrl = v.getTag(R.id.or_app_usr_med_link).toString();
                            String commentCount = v.getTag(R.id.or_app_usr_med_comm_cnt).toString();
                            Intent commentIntent = new Intent(owner.context, Cchamdasi_AppCmtOrActivity_CC.class);

                            commentIntent.putExtra("or_username", ApiClient.getPreference("or_username", ""));
                            commentIntent.putExtra("or_user_id", ApiClient.getPreference("or_user_id", ""));
                            commentIntent.putExtra("usr_medImg_url", imageUrl);
                            commentIntent.putExtra("med_comm_cnt", commentCount);
                            commentIntent.putExtra("usr_med_id", mediaId);
                            commentIntent.putExtra("usr_med_code", mediaCode);
                            owner.context.startActivity(commentIntent);
                            dialog.dismiss();
                        }


                    }
                });

        // Only the Done button starts an activity; closing the dialog any other way opens nothing
        // and leaves selectedIndex at the last choice.
        builder.create().show();
    }
}
