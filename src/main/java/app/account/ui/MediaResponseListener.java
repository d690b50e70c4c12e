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

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles the page fetched on the direct path. It checks the page against the selected mode,
 * extracts the thumbnail and id with regexes from AppConfig, fills pendingMedia and opens the
 * confirmation dialog.
 */
public class MediaResponseListener implements Response.Listener {

    public final NewOrderFragment.MediaFetchTask fragment;
    public final URL url;

    public MediaResponseListener(NewOrderFragment.MediaFetchTask fragment, URL url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onResponse(Object object) {
        // Assumes PageRequest delivers the body as a String.
        String response = (String) object;
        int selectedType = Integer.parseInt(fragment.fragment.submitButton
                .getTag().toString());
        // The page counts as a post if it contains "PostPage" and as a profile if it contains
        // "external_url". If this disagrees with the tag (0 for post, 1 for profile), a hint is
        // shown and processing stops.
        boolean isPost = response.contains("PostPage");
        boolean isProfile = response.contains("external_url");
        if (selectedType == 0 && !isPost) {
            Toast.makeText(fragment.fragment.getActivity(),
                    "Please paste Post Link",
                    Toast.LENGTH_LONG).show();
            fragment.fragment.progressDialog.dismiss();
        } else if (selectedType == 1 && !isProfile) {
            Toast.makeText(fragment.fragment.getActivity(),
                    "Please Enter Profile Link",
                    Toast.LENGTH_LONG).show();
            fragment.fragment.progressDialog.dismiss();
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
                Pattern pxr;
                // Both modes use ownerRegex. linkId stays null if it does not match.
                if (selectedType == 0) {
                    pxr = Pattern.compile(AppConfig.ownerRegex);
                } else {
                    pxr = Pattern.compile(AppConfig.ownerRegex);
                }
                Matcher mxu = pxr.matcher(response);
                String postId = null;
                if (mxu.find()) {
                    postId = mxu.group(2);
                }
                fragment.fragment.progressDialog.dismiss();
                // This is the URL reached after redirects, not the text the user typed.
                String urlString = url.toString();
                String mediaType;
                if (fragment.fragment.modeGroup.getCheckedId() ==
                        R.id.radioVideo) {
                    mediaType = "0";
                } else {
                    mediaType = "1";
                }
                fragment.fragment.pendingMedia = new MediaItem();
                fragment.fragment.pendingMedia.mediaId = postId;
                // Profiles use the typed name as their title. Posts get no title, and the dialog
                // text stays as the layout sets it.
                if (selectedType == 1)
                    fragment.fragment.pendingMedia.title =
                            fragment.fragment.linkInput.getText().toString();
                fragment.fragment.pendingMedia.imageUrl = thumbnailUrl;
                fragment.fragment.pendingMedia.type = Integer.parseInt(
                        mediaType);
                fragment.fragment.pendingMedia.mediaUrl = urlString;
                fragment.fragment.confirmDialog = new Dialog(
                        fragment.fragment.getActivity());
                fragment.fragment.confirmDialog.requestWindowFeature(
                        Window.FEATURE_NO_TITLE);
                fragment.fragment.confirmDialog.getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams
                                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                fragment.fragment.confirmDialog.setCancelable(false);
                fragment.fragment.confirmDialog.setCanceledOnTouchOutside(
                        false);
                fragment.fragment.confirmDialog.setContentView(
                        R.layout.dhanishthantaa_media_con_diaqq);
                TextView
                        confirm =
                        fragment.fragment.confirmDialog.findViewById(
                                R.id.new_order_confirm);
                TextView
                        cancel = fragment.fragment.confirmDialog.findViewById(R.id.new_order_cancel);
                TextView media_info = fragment.fragment.confirmDialog.findViewById(R.id.new_order_media_info);
                TextView media_diag = fragment.fragment.confirmDialog.findViewById(R.id.order_con_diag);
                if (mediaType.equals("0")) {
                    media_diag.setText("Video Confirmation");
                } else {
                    media_diag.setText("Profile Confirmation");
                }
                Picasso.get().load(thumbnailUrl)
                        .into((CircleImageView) fragment.fragment.confirmDialog.findViewById(R.id.order_link_img), null);
                if (selectedType == 1)
                    media_info.setText(fragment.fragment.linkInput.getText().toString());
                confirm.setOnClickListener(new ConfirmClickListener(this));
                cancel.setOnClickListener(new CancelClickListener(this));
                fragment.fragment.confirmDialog.show();
            } else {
                fragment.fragment.progressDialog.dismiss();
                Toast.makeText(fragment.fragment.getActivity(),
                        "Something went to wrong please try again",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
