/*
 * Shows the login form, checks the typed username and password on the device, and hands input that
 * passes to the host activity's authenticateUser. It also sends a forgot-password request through
 * Retrofit. onCreateView casts the host activity and stores it in loginActivity. onViewCreated
 * then sets that activity as the sign-up link's listener, so the fragment only works inside
 * Dhanishthantaa_UserLoginActivity_DD. The static attached flag is set in onAttach and cleared in
 * onDetach, so every instance of the class shares it.
 */
package app.account.ui;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_ActiWay_DD.Dhanishthantaa_UserLoginActivity_DD;
import com.alrorel.hamsavahini.Dhanishthantaa_FanFollowM_DD.Dhanishthantaa_WebService_DD.Dhanishthantaa_WebApiInterface_DD;
import com.alrorel.hamsavahini.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import common.util.ApiClient;
import app.telemetry.EventLogger;
import app.config.AppConfig;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener {
    public EditText usernameField;
    public EditText passwordField;
    public Dhanishthantaa_UserLoginActivity_DD loginActivity;
    public KProgressHUD progressDialog;
    /**
     * Static, so it belongs to the class and not to one instance: written through this in onAttach
     * and onDetach, it holds whatever the latest attach or detach of any LoginFragment left.
     */
    public static boolean attached = false;

    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_login_details:
                AppConfig.hideKeyboard(getActivity());
                // Leading and trailing blanks are dropped, so " bob " is checked and sent as
                // "bob". The password on the next line is not trimmed and keeps any spaces it has.
                String inputUsername = usernameField.getText().toString().trim();
                String inputPassword = passwordField.getText().toString();
                // The checks run in order and stop at the first failure, so at most one toast
                // appears: empty username, then a space left inside it (as in "bob smith"), then
                // empty password. Only input that passes all three reaches authenticateUser, with
                // "0" and an empty string as the last two arguments, where SignupFragment passes
                // "1" and the referral text.
                if (inputUsername.isEmpty())
                    Toast.makeText(loginActivity, "Please Enter Username!", Toast.LENGTH_SHORT).show();
                else if (inputUsername.contains(" "))
                    Toast.makeText(loginActivity, "Remove Space from Username!", Toast.LENGTH_SHORT).show();
                else if (inputPassword.isEmpty())
                    Toast.makeText(loginActivity, "Please Enter Password!", Toast.LENGTH_SHORT).show();
                else
                    loginActivity.authenticateUser(inputUsername, inputPassword, "0", ""); //Calling Activity Method
                break;
            case R.id.forgot_password:
                // When the network check fails, this branch sends nothing and shows no message.
                if (AppConfig.isNetworkAvailable()) {
                    Dhanishthantaa_WebApiInterface_DD apiService = ApiClient.getRetrofit().create(Dhanishthantaa_WebApiInterface_DD.class);
                    // EventLogger is used statically. device_id must be put before buildRequest()
                    // is read to build the request.
                    EventLogger.addEntry("device_id", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
                    // enqueue returns at once, and Retrofit calls the handlers below later on the
                    // main thread, after this click handler has finished.
                    Call<ResponseBody> call = apiService.ForgotPassword(EventLogger.buildRequest());
                    call.enqueue(new Callback<ResponseBody>() {
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // The body is read once as text and parsed as a JSON object. A
                                    // null body, bad JSON or a missing "error" key lands in the
                                    // catch, which closes the dialog and shows nothing.
                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    // Both branches show the server's "error" text as a long
                                    // toast, so the user sees the server's message whether
                                    // api_code is "200" or not.
                                    if (jsonObject.optString("api_code").equals("200")) {
                                        progressDialog.dismiss();
                                        String error = jsonObject.getString("error");
                                        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                                    } else {
                                        progressDialog.dismiss();
                                        String error = jsonObject.getString("error");
                                        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception ex) {
                                    progressDialog.dismiss();
                                }
                            }
                            // Runs after every response, successful or not, so a non-2xx reply
                            // also closes the dialog, with no message.
                            progressDialog.dismiss();
                        }

                        // Called when no HTTP response came back at all, for example on a lost
                        // connection.
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "Network Failure", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws if the host is any other activity. The stored reference serves for
        // toasts and authenticateUser in onClick and as the sign-up link's listener.
        loginActivity = (Dhanishthantaa_UserLoginActivity_DD) getActivity();

        // One spinner per created view, dimming the screen by half and not closable by the user.
        // The forgot-password handlers dismiss it.
        progressDialog = new KProgressHUD(getActivity());
        progressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressDialog.setLabel("Please wait");
        progressDialog.setDimAmount(0.5F);
        progressDialog.setCancellable(false);

        return inflater.inflate(R.layout.dhanishthantaa_fragment_user_loginqq, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sign-up clicks go straight to the activity, not to this fragment's onClick, which only
        // handles the submit and forgot-password ids.
        view.findViewById(R.id.go_to_signup).setOnClickListener(loginActivity);
        view.findViewById(R.id.submit_login_details).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);


        // These fields are assigned only here, so onClick can read them only after the view has
        // been created.
        usernameField = view.findViewById(R.id.enter_login_username);
        passwordField = view.findViewById(R.id.enter_login_pass);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }
}
