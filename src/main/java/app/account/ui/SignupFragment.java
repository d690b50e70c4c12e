/*
 * Shows the sign-up form, checks username, password, confirmation and an optional referral on the
 * device, and passes input that passes to the host activity's authenticateUser. onCreateView casts
 * the host activity and stores it. onViewCreated sets it as the listener for the link back to
 * sign-in and looks up the four fields, after the layout has been inflated. The cast ties this
 * fragment to Dhanishthantaa_UserLoginActivity_DD as its host.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_UserLoginActivity_DD;
import com.alrorel.hamsavahini.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.config.AppConfig;

public class SignupFragment extends Fragment implements View.OnClickListener {
    public EditText usernameField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public EditText referralField;
    public Dhanishthantaa_UserLoginActivity_DD loginActivity;
    public KProgressHUD progressDialog;

    public SignupFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_reg_details:
                AppConfig.hideKeyboard(getActivity());
                // The username is trimmed, so " ann " becomes "ann". The password, confirmation
                // and referral below are kept exactly as typed.
                String inputUsername = usernameField.getText().toString().trim();
                String inputPassword = passwordField.getText().toString();
                String inputConfirmPassword = confirmPasswordField.getText().toString();
                // The referral is neither trimmed nor checked, so an empty field is passed on as
                // an empty string.
                String inputReferral = referralField.getText().toString();
                // The checks stop at the first failure, in this order: empty username, a space
                // inside it, empty password, empty confirmation, then a mismatch. The passwords
                // are compared exactly, so "abc" and "abc " do not match. Input that passes every
                // check reaches authenticateUser with "1", where LoginFragment passes "0".
                if (inputUsername.isEmpty())
                    Toast.makeText(loginActivity, "Please Enter Username!", Toast.LENGTH_SHORT).show();
                else if (inputUsername.contains(" "))
                    Toast.makeText(loginActivity, "Remove Space from Username!", Toast.LENGTH_SHORT).show();
                else if (inputPassword.isEmpty())
                    Toast.makeText(loginActivity, "Please Enter Password!", Toast.LENGTH_SHORT).show();
                else if (inputConfirmPassword.isEmpty())
                    Toast.makeText(loginActivity, "Please Enter Confirm Password!", Toast.LENGTH_SHORT).show();
                else if (inputPassword.equals(inputConfirmPassword)) {
                    loginActivity.authenticateUser(inputUsername, inputPassword, "1", inputReferral);//Calling Activity Method
                } else
                    Toast.makeText(loginActivity, "Password didn't Match!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws if the host is any other activity. The stored activity serves for
        // toasts, for authenticateUser and as the sign-in link's listener.
        loginActivity = (Dhanishthantaa_UserLoginActivity_DD) getActivity();

        // The spinner is set up the same way as in LoginFragment: not closable by the user,
        // dimming the screen by half.
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5F);
        progressDialog.setCancellable(false);

        return inflater.inflate(R.layout.dhanishthantaa_fragment_user_signupqq, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sign-in link clicks go to the activity itself; this fragment's onClick only handles
        // submit_reg_details.
        view.findViewById(R.id.go_to_signin).setOnClickListener(loginActivity);
        view.findViewById(R.id.submit_reg_details).setOnClickListener(this);

        // The fields are assigned only here, after inflation, and onClick reads them.
        usernameField = view.findViewById(R.id.enter_reg_username);
        passwordField = view.findViewById(R.id.enter_reg_pass);
        confirmPasswordField = view.findViewById(R.id.re_enter_reg_pass);
        referralField = view.findViewById(R.id.referal);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
