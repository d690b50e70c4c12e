/*
 * Turns the page text returned for a resolved link on the direct path into a pending media item.
 * It checks the page against the mode held in the submit button's tag, pulls a thumbnail URL and
 * an id out with the configured regular expressions, and writes a new MediaItem into the
 * fragment's pendingMedia. It then builds and shows the confirmation dialog, whose buttons get
 * ConfirmClickListener and CancelClickListener. Every branch dismisses the progress overlay that
 * the submit click showed.
 */
package app.account.ui;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.model.MediaItem;
import app.config.AppConfig;

import com.android.volley.Response;
import com.alrorel.hamsavahini.R;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaResponseListener implements Response.Listener<String> {

    /**
     * Gives access to the outer fragment's views and shared fields through task.fragment.
     */
    public final NewOrderFragment.MediaFetchTask task;
    /**
     * The URL left after redirects were resolved, stored as the item's media URL.
     */
    public final URL url;

    public MediaResponseListener(NewOrderFragment.MediaFetchTask task, URL url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        // The tag is 0 for post mode and 1 for profile mode, as set by the mode toggle in
        // NewOrderFragment.
        int selectedType = Integer.parseInt(task.fragment.submitButton
                .getTag().toString());
        // The page is classified by marker substrings: "PostPage" marks a post page and
        // "external_url" marks a profile page.
        boolean isPost = response.contains("PostPage");
        boolean isProfile = response.contains("external_url");
        // A page of the wrong kind for the chosen mode ends here with a hint, and no item is
        // built.
        if (selectedType == 0 && !isPost) {
            Toast.makeText(task.fragment.getActivity(),
                    "Please paste Post Link",
                    Toast.LENGTH_LONG).show();
            task.fragment.progressDialog.dismiss();
        } else if (selectedType == 1 && !isProfile) {
            Toast.makeText(task.fragment.getActivity(),
                    "Please Enter Profile Link",
                    Toast.LENGTH_LONG).show();
            task.fragment.progressDialog.dismiss();
        } else {
            String pattern;
            if (selectedType == 0) {
                pattern = AppConfig.videoRegex;
            } else {
                pattern = AppConfig.profileRegex;
            }
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(response);
            // With no match the overlay closes with a message and no dialog.
            if (m.find()) {
                String thumbnailUrl = m.group(2).replace("\\u0026", "&");
                Pattern idPattern;
                // Both modes use ownerRegex. mediaId stays null if it does not match.
                if (selectedType == 0) {
                    idPattern = Pattern.compile(AppConfig.ownerRegex);
                } else {
                    idPattern = Pattern.compile(AppConfig.ownerRegex);
                }
                Matcher idMatcher = idPattern.matcher(response);
                String postId = null;
                if (idMatcher.find()) {
                    postId = idMatcher.group(2);
                }
                // The overlay is closed before the dialog is built, so it never sits on top of the
                // dialog.
                task.fragment.progressDialog.dismiss();
                String urlString = url.toString();
                String mediaType;
                // The stored type comes from the checked radio, not from the tag, and maps video
                // to 0 and anything else to 1.
                if (task.fragment.modeGroup.getCheckedId() ==
                        R.id.radioVideo) {
                    mediaType = "0";
                } else {
                    mediaType = "1";
                }
                task.fragment.pendingMedia = new MediaItem();
                task.fragment.pendingMedia.mediaId = postId;
                // Only profile mode gets a title, taken from the typed input; in post mode the
                // title stays unset.
                if (selectedType == 1)
                    task.fragment.pendingMedia.title =
                            task.fragment.linkInput.getText().toString();
                task.fragment.pendingMedia.imageUrl = thumbnailUrl;
                task.fragment.pendingMedia.type = Integer.parseInt(
                        mediaType);
                // This is the resolved URL, so a shortened link is saved as its final address.
                task.fragment.pendingMedia.mediaUrl = urlString;
                task.fragment.confirmDialog = new Dialog(
                        task.fragment.getActivity());
                task.fragment.confirmDialog.requestWindowFeature(
                        Window.FEATURE_NO_TITLE);
                task.fragment.confirmDialog.getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams
                                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // With both cancel options off, only the confirm and cancel buttons can close the
                // dialog.
                task.fragment.confirmDialog.setCancelable(false);
                task.fragment.confirmDialog.setCanceledOnTouchOutside(
                        false);
                task.fragment.confirmDialog.setContentView(
                        R.layout.dhanishthantaa_media_con_diaqq);
                TextView
                        confirm =
                        task.fragment.confirmDialog.findViewById(
                                R.id.new_order_confirm);
                TextView
                        cancel = task.fragment.confirmDialog.findViewById(R.id.new_order_cancel);
                TextView media_info = task.fragment.confirmDialog.findViewById(R.id.new_order_media_info);
                TextView media_diag = task.fragment.confirmDialog.findViewById(R.id.order_con_diag);
                // The dialog heading follows mediaType, so it reads Video for the video radio and
                // Profile otherwise.
                if (mediaType.equals("0")) {
                    media_diag.setText("Video Confirmation");
                } else {
                    media_diag.setText("Profile Confirmation");
                }
                // The thumbnail loads asynchronously with no callback, so the dialog shows before
                // the image arrives.
                Picasso.get().load(thumbnailUrl)
                        .into(task.fragment.confirmDialog.findViewById(R.id.order_link_img), null);
                // The info line is filled only in profile mode and stays at its layout default for
                // posts.
                if (selectedType == 1)
                    media_info.setText(task.fragment.linkInput.getText().toString());
                // Both buttons receive this listener and reach the dialog and pendingMedia through
                // task.fragment.
                confirm.setOnClickListener(new ConfirmClickListener(this));
                cancel.setOnClickListener(new CancelClickListener(this));
                task.fragment.confirmDialog.show();
            } else {
                task.fragment.progressDialog.dismiss();
                Toast.makeText(task.fragment.getActivity(),
                        "Something went to wrong please try again",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
