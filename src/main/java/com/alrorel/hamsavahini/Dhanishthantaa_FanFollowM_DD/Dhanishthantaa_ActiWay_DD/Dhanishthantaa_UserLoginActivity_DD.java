/*
 * Swaps LoginFragment and SignupFragment in login_container when the go_to_signup and go_to_signin
 * buttons are pressed. start overrides the inherited start to set this layout and open the login
 * form. authenticateUser stores signup and referral on inherited fields. It then calls the
 * inherited login with the inherited androidId and AppConfig.deviceId.
 */
package com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.R;

import app.account.ui.LoginFragment;
import app.account.ui.SignupFragment;
import app.config.AppConfig;

/**
 * The sign-in screen: the login and sign-up forms. It signs in with the splash's login(), so a
 * reply is handled as at the start.
 */
public class Dhanishthantaa_UserLoginActivity_DD extends Dhanishthantaa_AppSplashActivity_DD implements View.OnClickListener {

    @Override
    public void start() {
        setContentView(R.layout.dhanishthantaa_user_loginqq);
        show(new LoginFragment());
    }

    public void show(Fragment form) {
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, form).commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_to_signup) {
            show(new SignupFragment());
        } else if (view.getId() == R.id.go_to_signin) {
            show(new LoginFragment());
        }
    }

    public void authenticateUser(String username, String password, String signup, String referral) {
        this.signup = signup;
        this.referral = referral;
        login(username, password, androidId, AppConfig.deviceId);
    }
}
