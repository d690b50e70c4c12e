/*
 * Drives a simulated progress display on the final win activity when its view is clicked. A
 * runnable on the activity's handler reposts itself with random delays. Each run adds one to the
 * activity's progressCount, updates the bar, the percent text and a stage label, and loads an
 * interstitial once at 50. At 100 it shows the continue button, which asks for a rewarded video.
 */
package app.winscreen;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_FinalWinActivity_AA;
import com.alrorel.hamsavahini.R;

public class ProgressClickListener implements View.OnClickListener {

    public final Atibha_FinalWinActivity_AA activity;

    public ProgressClickListener(Atibha_FinalWinActivity_AA activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        final TextView percent = activity.findViewById(R.id.percent);
        final TextView tittle_action = activity.findViewById(R.id.tittle_action);
        final ProgressBar progressbar = activity.findViewById(R.id.progressBarCircle);
        final Button continueButton = activity.findViewById(R.id.progress_continue_button);
        continueButton.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setMax(100);
        // Resets the shared counter, so a second click restarts from zero, but any runnable
        // already posted keeps running beside the new one.
        activity.progressCount = 0;
        activity.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.progressCount += 1;
                // Values 1 to 99 keep ticking, and the tick that reaches 100 falls to the final
                // branch.
                if (activity.progressCount < 100) {
                    continueButton.setVisibility(View.INVISIBLE);
                    progressbar.setProgress(activity.progressCount);
                    // Multiplying by 100 and dividing by 100 leaves the count unchanged, so the
                    // percent text equals the count.
                    int progressPercent = (activity.progressCount * 100 / 100);
                    percent.setText(progressPercent + " %");
                    // The count rises by exactly one per tick, so this matches once per run and
                    // loads the ad once.
                    if (progressPercent == 50) {

                        activity.loadInterstitialAd();

                    }
                    // Reposts this same runnable after 200 to 1300 milliseconds; posting it again
                    // is the only thing that keeps the progress going.
                    activity.handler.postDelayed(this, activity.randomInRange(200, 1300)); // speed of the progress
                    // The boundaries 21, 61 and 81 match no branch, so at those counts the
                    // previous label stays on screen.
                    if (activity.progressCount > 0 && activity.progressCount < 21) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.connecting));
                    } else if (activity.progressCount > 21 && activity.progressCount < 61) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.starting_interaction));
                    } else if (activity.progressCount > 61 && activity.progressCount < 81) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.updating));
                    } else if (activity.progressCount > 81 && activity.progressCount < 101) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.finishing));

                    }
                } else {


                    // This branch does not repost, which ends the loop.
                    tittle_action.setText(activity.getApplicationContext().getString(R.string.press_continue_to_finish));
                    continueButton.setVisibility(View.VISIBLE);
                    continueButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Each press of the finished button asks the activity for a rewarded
                            // video.
                            Atibha_FinalWinActivity_AA.requestRewardedVideo(activity);
                        }
                    });

                    continueButton.setEnabled(true);
                    continueButton.setText(activity.getApplicationContext().getString(R.string.go_back));


                    percent.setText("100 %");
                }
            }


        }, activity.randomInRange(1000, 4600));

    }


}
