/*
 * Handles a tap on a video grid tile by showing a single-choice dialog of Like, Video View and
 * Comment, and keeps the choice in the owning adapter's selectedIndex. On Done it reads the media
 * details that VideoGridAdapter stored as tags on the tapped view. It then starts the matching
 * order activity with those details plus the stored username and user id. Video View goes ahead
 * only when the tile's video flag reads as true; otherwise it shows a toast.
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

public class MediaClickListener implements View.OnClickListener {
    public final VideoGridAdapter owner;

    public MediaClickListener(VideoGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        String[] orderTypes = {"Like", "Video View", "Comment"};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle("Order Selection");

        // Resetting to 0 matches the item pre-checked in the dialog, so pressing Done without
        // touching the list orders likes. The field lives on the adapter, so every tile's listener
        // shares it.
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

                        // Tags are read when Done is pressed, from the view object that was
                        // tapped, so they reflect whatever that view is bound to at that moment.
                        String mediaId = v.getTag(R.id.or_app_usr_med_id).toString();
                        String mediaCode = v.getTag(R.id.or_app_usr_med_code).toString();

                        if (owner.selectedIndex == 0)/*like*/ {
                            String imageUrl = v.getTag(R.id.or_app_usr_med_link).toString();
                            String likeCount = v.getTag(R.id.or_app_usr_med_lk_cnt).toString();
                            Intent likeIntent = new Intent(owner.context, Cchamdasi_AppFavOrActivity_CC.class);

                            // Reads the "username" and "user_id" preferences, unlike
                            // OrderDialogClickListener, which reads "or_username" and
                            // "or_user_id".
                            likeIntent.putExtra("or_username", ApiClient.getPreference("username", ""));
                            likeIntent.putExtra("or_user_id", ApiClient.getPreference("user_id", ""));
                            likeIntent.putExtra("usr_medImg_url", imageUrl);
                            likeIntent.putExtra("usr_med_lk_cnt", likeCount);
                            likeIntent.putExtra("usr_med_id", mediaId);
                            likeIntent.putExtra("usr_med_code", mediaCode);
                            owner.context.startActivity(likeIntent);
                            dialog.dismiss();
                        } else if (owner.selectedIndex == 1) {/*view*/
                            String imageUrl = v.getTag(R.id.or_app_usr_med_link).toString();
                            String viewCount = v.getTag(R.id.or_app_usr_med_vw_cnt).toString();

                            // Boolean.valueOf gives true only for the text "true", in any letter
                            // case, so any other flag text, such as "false", shows the toast
                            // instead.
                            Boolean isVideo = Boolean.valueOf(v.getTag(R.id.or_app_usr_med_vw_is_vd).toString());
                            if (isVideo) {
                                Intent viewIntent = new Intent(owner.context, Cchamdasi_AppVwOrActivity_CC.class);
                                viewIntent.putExtra("or_username", ApiClient.getPreference("username", ""));
                                viewIntent.putExtra("or_user_id", ApiClient.getPreference("user_id", ""));
                                viewIntent.putExtra("usr_medImg_url", imageUrl);
                                viewIntent.putExtra("med_vw_cnt", viewCount);
                                viewIntent.putExtra("usr_med_id", mediaId);
                                viewIntent.putExtra("usr_med_code", mediaCode);
                                owner.context.startActivity(viewIntent);
                            } else {
                                Toast.makeText(owner.context, "Your post must be video", Toast.LENGTH_LONG).show();
                            }
                            // The dialog is dismissed whether or not the view order screen was
                            // opened.
                            dialog.dismiss();
                        } else {
                            // Any selection other than 0 or 1 lands here, which with three items
                            // means Comment.
                            String imageUrl = v.getTag(R.id.or_app_usr_med_link).toString();
                            String commentCount = v.getTag(R.id.or_app_usr_med_comm_cnt).toString();
                            Intent commentIntent = new Intent(owner.context, Cchamdasi_AppCmtOrActivity_CC.class);

                            commentIntent.putExtra("or_username", ApiClient.getPreference("username", ""));
                            commentIntent.putExtra("or_user_id", ApiClient.getPreference("user_id", ""));
                            commentIntent.putExtra("usr_medImg_url", imageUrl);
                            commentIntent.putExtra("med_comm_cnt", commentCount);
                            commentIntent.putExtra("usr_med_id", mediaId);
                            commentIntent.putExtra("usr_med_code", mediaCode);
                            owner.context.startActivity(commentIntent);
                            dialog.dismiss();
                        }


                    }
                });

        // Nothing is read from the tile until Done; closing the dialog any other way starts no
        // activity.
        builder.create().show();
    }
}
