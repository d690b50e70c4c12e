package app.winscreen;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_FinalWinActivity_AA;
import com.alrorel.hamsavahini.R;

public class ProgressClickListener implements View.OnClickListener {

    public final Atibha_FinalWinActivity_AA activity;

    public ProgressClickListener(Atibha_FinalWinActivity_AA mainActivity) {
        this.activity = mainActivity;
    }


    @Override
    public void onClick(View arg0) {
        final TextView percent = (TextView) activity.findViewById(R.id.percent);
        final TextView tittle_action = (TextView) activity.findViewById(R.id.tittle_action);
        final ProgressBar progressbar = (ProgressBar) activity.findViewById(R.id.progressBarCircle);
        final Button btn_dalay = (Button) activity.findViewById(R.id.progress_continue_button);
        btn_dalay.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setMax(100);
        activity.followerTapCount = 0;
        activity.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.followerTapCount += 1;
                if (activity.followerTapCount < 100) {
                    btn_dalay.setVisibility(View.INVISIBLE);
                    progressbar.setProgress(activity.followerTapCount);
                    int fp = (activity.followerTapCount * 100 / 100);
                    percent.setText(fp + " %");
                    if (fp == 50) {

                        activity.loadInterstitialAd();

                    }
                    activity.handler.postDelayed(this, activity.randomInRange(200, 1300)); // speed of the progress
                    if (activity.followerTapCount > 0 && activity.followerTapCount < 21) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.connecting));
                    } else if (activity.followerTapCount > 21 && activity.followerTapCount < 61) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.starting_interaction));
                    } else if (activity.followerTapCount > 61 && activity.followerTapCount < 81) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.updating));
                    } else if (activity.followerTapCount > 81 && activity.followerTapCount < 101) {
                        tittle_action.setText(activity.getApplicationContext().getString(R.string.finishing));

                    }
                } else {


                    tittle_action.setText(activity.getApplicationContext().getString(R.string.press_continue_to_finish));
                    btn_dalay.setVisibility(View.VISIBLE);
                    btn_dalay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            Atibha_FinalWinActivity_AA.requestRewardedVideo(activity);
                        }
                    });

                    btn_dalay.setEnabled(true);
                    btn_dalay.setText(activity.getApplicationContext().getString(R.string.go_back));


                    percent.setText("100 %");
                }
            }


        }, activity.randomInRange(1000, 4600));

    }


}
