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

/**
 * The same order dialog as OrderDialogClickListener, but for VideoGridAdapter items, whose tags
 * come from VideoGridAdapter.onBindViewHolder.
 */
public class MediaClickListener implements View.OnClickListener {
    public final VideoGridAdapter owner;

    public MediaClickListener(VideoGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        String[] pkg_names = {"Like", "Video View", "Comment"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
        dialog.setTitle("Order Selection");

        // Each opening starts on "Like". The selection is stored on the adapter and shared by all
        // its items.
        owner.selectedIndex = 0;
        final int selected = owner.selectedIndex;

        // Single-choice list of order types
        dialog.setSingleChoiceItems(pkg_names, selected, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes pkg_names: 0 is like, 1 is video view, 2 is comment.
                owner.selectedIndex = which;
            }
        });

        // "Done" button opens the order screen for the selected type
        dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Tags are read when Done is pressed, from the view as it is bound at that
                        // moment.
                        String usr_med_id = v.getTag(R.id.or_app_usr_med_id).toString();
                        String usr_med_code = v.getTag(R.id.or_app_usr_med_code).toString();

                        if (owner.selectedIndex == 0)/*like*/ {
                            String usr_med_img_link = v.getTag(R.id.or_app_usr_med_link).toString();
                            // For these items VideoGridAdapter always sets the like, view and
                            // comment counts to "0".
                            String User_med_lk_cnt = v.getTag(R.id.or_app_usr_med_lk_cnt).toString();
                            Intent like_intent = new Intent(owner.context, Cchamdasi_AppFavOrActivity_CC.class);

                            // The account comes from "username" and "user_id", not the "or_" keys
                            // used by OrderDialogClickListener.
                            like_intent.putExtra("or_username", ApiClient.getPreference("username", ""));
                            like_intent.putExtra("or_user_id", ApiClient.getPreference("user_id", ""));
                            like_intent.putExtra("usr_medImg_url", usr_med_img_link);
                            like_intent.putExtra("usr_med_lk_cnt", User_med_lk_cnt);
                            like_intent.putExtra("usr_med_id", usr_med_id);
                            like_intent.putExtra("usr_med_code", usr_med_code);
                            owner.context.startActivity(like_intent);
                            dialog.dismiss();
                        } else if (owner.selectedIndex == 1) {/*view*/
                            String user_med_img_link = v.getTag(R.id.or_app_usr_med_link).toString();
                            String User_med_vw_cnt = v.getTag(R.id.or_app_usr_med_vw_cnt).toString();

                            // Boolean.valueOf is true only for "true" in any case. The tag holds
                            // the is_video text, so "true" opens the screen, while "1" or "false"
                            // shows the toast.
                            Boolean user_med_vw_is_vd = Boolean.valueOf(v.getTag(R.id.or_app_usr_med_vw_is_vd).toString());
                            if (user_med_vw_is_vd) {
                                Intent view_intent = new Intent(owner.context, Cchamdasi_AppVwOrActivity_CC.class);
                                view_intent.putExtra("or_username", ApiClient.getPreference("username", ""));
                                view_intent.putExtra("or_user_id", ApiClient.getPreference("user_id", ""));
                                view_intent.putExtra("usr_medImg_url", user_med_img_link);
                                view_intent.putExtra("med_vw_cnt", User_med_vw_cnt);
                                view_intent.putExtra("usr_med_id", usr_med_id);
                                view_intent.putExtra("usr_med_code", usr_med_code);
                                owner.context.startActivity(view_intent);
                            } else {
                                Toast.makeText(owner.context, "Your post must be video", Toast.LENGTH_LONG).show();
                            }
                            // The dialog closes whether or not the view order screen opened.
                            dialog.dismiss();
                        } else {
                            String user_med_img_link = v.getTag(R.id.or_app_usr_med_link).toString();
                            String User_med_comm_cnt = v.getTag(R.id.or_app_usr_med_comm_cnt).toString();
                            Intent comment_intent = new Intent(owner.context, Cchamdasi_AppCmtOrActivity_CC.class);

                            comment_intent.putExtra("or_username", ApiClient.getPreference("username", ""));
                            comment_intent.putExtra("or_user_id", ApiClient.getPreference("user_id", ""));
                            comment_intent.putExtra("usr_medImg_url", user_med_img_link);
                            comment_intent.putExtra("med_comm_cnt", User_med_comm_cnt);
                            comment_intent.putExtra("usr_med_id", usr_med_id);
                            comment_intent.putExtra("usr_med_code", usr_med_code);
                            owner.context.startActivity(comment_intent);
                            dialog.dismiss();
                        }


                    }
                });

        dialog.create().show();
    }
}
