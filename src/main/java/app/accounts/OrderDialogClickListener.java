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
 * On a tap in the media grid, this asks which order to place (like, video view or comment). It
 * then opens the matching order screen with data from the tapped view's tags, which
 * MediaGridAdapter.onBindViewHolder sets.
 */
public class OrderDialogClickListener  implements View.OnClickListener {
    public final MediaGridAdapter owner;
    public OrderDialogClickListener(MediaGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        String[] pkg_names = {"Like", "Video View", "Comment"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
        dialog.setTitle("Order Selection");

        // Each opening starts on "Like". The selection lives on the adapter, so every item of that
        // grid shares it and each tap overwrites it.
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

                        // Tags are read when Done is pressed, not when the dialog opened.
                        String usr_med_id = v.getTag(R.id.or_app_usr_med_id).toString();
                        String usr_med_code = v.getTag(R.id.or_app_usr_med_code).toString();

                        // Any index other than 0 or 1 falls through to the comment order.
                        if (owner.selectedIndex == 0)/*like*/ {
                            String usr_med_img_link = v.getTag(R.id.or_app_usr_med_link).toString();
                            String User_med_lk_cnt = v.getTag(R.id.or_app_usr_med_lk_cnt).toString();

                            Intent like_intent = new Intent(owner.context, Cchamdasi_AppFavOrActivity_CC.class);

                            // The account comes from the saved "or_username" and "or_user_id".
                            // MediaClickListener reads "username" and "user_id" instead.
                            like_intent.putExtra("or_username", ApiClient.getPreference("or_username", ""));
                            like_intent.putExtra("or_user_id", ApiClient.getPreference("or_user_id", ""));
                            like_intent.putExtra("usr_medImg_url", usr_med_img_link);
                            like_intent.putExtra("usr_med_lk_cnt", User_med_lk_cnt);
                            like_intent.putExtra("usr_med_id", usr_med_id);
                            like_intent.putExtra("usr_med_code", usr_med_code);
                            owner.context.startActivity(like_intent);
                            dialog.dismiss();
                        } else if (owner.selectedIndex == 1) {/*view*/
                            String user_med_img_link = v.getTag(R.id.or_app_usr_med_link).toString();
                            String User_med_vw_cnt = v.getTag(R.id.or_app_usr_med_vw_cnt).toString();

                            String user_med_vw_is_vd = v.getTag(R.id.or_app_usr_med_vw_is_vd).toString();
                            // media_type "2" marks a video, the same check MediaGridAdapter uses
                            // to show the video icon. Other types only show a toast.
                            if (user_med_vw_is_vd.equals("2")) {
                                Intent view_intent = new Intent(owner.context, Cchamdasi_AppVwOrActivity_CC.class);
                                view_intent.putExtra("or_username", ApiClient.getPreference("or_username", ""));
                                view_intent.putExtra("or_user_id", ApiClient.getPreference("or_user_id", ""));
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

                            comment_intent.putExtra("or_username", ApiClient.getPreference("or_username", ""));
                            comment_intent.putExtra("or_user_id", ApiClient.getPreference("or_user_id", ""));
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
