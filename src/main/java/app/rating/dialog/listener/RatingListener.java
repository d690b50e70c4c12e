package app.rating.dialog.listener;

/** What a rating dialog reports to the screen that attached it. */
public interface RatingListener {

    void onRatingLater();

    void onRatingSubmitted(int rangeRating, String feedback);

    void onRatingDismissed();
}
