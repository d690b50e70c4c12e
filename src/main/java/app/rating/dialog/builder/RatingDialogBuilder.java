package app.rating.dialog.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import app.rating.dialog.listener.RatingListener;

/**
 * A rating dialog: stars, the option label of the chosen star count, and for ratings of three
 * stars or less a comment field. Submit reports the stars and the comment, Later reports later,
 * and back or a tap outside reports a dismissal.
 */
public class RatingDialogBuilder {

    public String feedbackTitle;
    public String laterText;
    public List<String> options;
    public int starCount;
    public String rateTitle;
    public String improveText;
    public String commentText;

    public void setFeedbackTitle(String feedbackTitle) {
        this.feedbackTitle = feedbackTitle;
    }

    public void setLaterText(String laterText) {
        this.laterText = laterText;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setRateTitle(String rateTitle) {
        this.rateTitle = rateTitle;
    }

    public void setImproveText(String improveText) {
        this.improveText = improveText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public <A extends Activity & RatingListener> AlertDialog attach(final A activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 24, 48, 0);
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(starCount);
        stars.setStepSize(1);
        stars.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView option = new TextView(activity);
        final TextView improve = new TextView(activity);
        improve.setText(improveText);
        final EditText comment = new EditText(activity);
        comment.setHint(commentText);
        content.addView(stars);
        content.addView(option);
        content.addView(improve);
        content.addView(comment);
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            option.setText(rating >= 1 ? options.get((int) rating - 1) : "");
            int commentVisibility = rating >= 1 && rating <= 3 ? View.VISIBLE : View.GONE;
            improve.setVisibility(commentVisibility);
            comment.setVisibility(commentVisibility);
        });
        improve.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        return new AlertDialog.Builder(activity)
                .setTitle(rateTitle)
                .setView(content)
                .setPositiveButton(feedbackTitle, (dialog, which) ->
                        activity.onRatingSubmitted((int) stars.getRating(), comment.getText().toString()))
                .setNegativeButton(laterText, (dialog, which) -> activity.onRatingLater())
                .setOnCancelListener(dialog -> activity.onRatingDismissed())
                .create();
    }
}
