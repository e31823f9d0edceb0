/*
 * Shows the e-mail log-in form. A tap on login runs Saripaar validation over the annotated fields.
 * Only when every field passes are the e-mail and password posted through logIn; each failure is
 * shown on its field or in a toast. logIn is shared with LinkedinActivity: it posts the body
 * without a token and either shows the server's refusal or calls signedIn. signedIn stores the
 * token, identifies the user to Mixpanel, registers the device for push and opens Home.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.TokenTools;
import com.galroto.toolbox.VisualTools;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with e-mail and password; also the way to ForgotPasswordActivity.
 */
public class LoginActivity extends Activity {

    /**
     * The Validator reads these annotations from the activity's fields, so both fields must be
     * assigned before validate runs.
     */
    @Email
    @NotEmpty
    EditText et_email;
    /**
     * A password shorter than 6 characters fails validation.
     */
    @Password(min = 6)
    EditText et_password;

    /**
     * This activity, used as the context of the validator, the error messages and the toasts.
     */
    Context mCtx;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        CGAnalytics.getInstance().screen("Login Screen");

        mCtx = this;
        et_email = (EditText) findViewById(R.id.act_login_et_email);
        et_password = (EditText) findViewById(R.id.act_login_et_password);

        findViewById(R.id.act_login_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGLogger.i("Login Submit Clicked");
                // validate checks the annotated fields and then calls either onValidationSucceeded
                // or onValidationFailed.
                validator.validate();
            }
        });
        findViewById(R.id.act_login_forgotpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGAnalytics.getInstance().button("Forgot Password Button");
                IntentTools.changeActivity(LoginActivity.this, ForgotPasswordActivity.class, false);
            }
        });
        findViewById(R.id.act_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is the object whose annotated fields are checked; a click can only arrive
        // after onCreate returns, by which time the validator is set.
        validator = new Validator(mCtx);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                login(et_email.getText().toString(), et_password.getText().toString());
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message;
                    // Same fixed message as the sign-up form for min = 6.
                    if (view == et_password) {
                        message = "Password must be at least 6 characters";
                    } else {
                        message = error.getCollatedErrorMessage(mCtx);
                    }

                    // Errors on views other than EditText are shown in a toast instead.
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(mCtx, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void login(String email, String password) {
        JSONObject body = new JSONObject();
        try {
            // With literal keys and String values put does not throw, so the body always holds
            // both fields.
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logIn(this, "https://service.example/auth/login", body);
    }

    /**
     * Asks the server for an access token (e-mail or LinkedIn log-in). A refusal comes back as
     * {"error":1,"message":...} and is shown; a token finishes the log-in.
     */
    static void logIn(final Activity activity, String url, JSONObject body) {
        // The dialog is shown before the request is made, and both callbacks dismiss it before
        // doing anything else.
        final MaterialDialog progressDialog = VisualTools.createProgressDialog(activity, "Logging in...");
        progressDialog.show();

        // The empty token makes the request go out without one.
        CGApi.getInstance().postRequest(activity, url, body, "", new Callback() {
            @Override
            public void success(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // optInt gives 0 when "error" is missing or is not a number, so only an
                    // explicit 1 counts as a refusal; {"access_token":"x"} goes on to signedIn.
                    if (response.optInt("error") == 1) {
                        // A refusal without "message" makes getString throw, which shows the
                        // generic dialog below.
                        VisualTools.createWarningDialog(activity, response.getString("message")).show();
                        return;
                    }
                    // A reply without "access_token" makes getString throw, so the generic dialog
                    // is shown and the log-in does not complete.
                    signedIn(activity, response.getString("access_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    VisualTools.createWarningDialog(activity,
                            "Something went wrong with your login. Please contact "
                                    + "support@company.example about your issue").show();
                }
            }

            @Override
            public void failure(CGApiError error) {
                progressDialog.dismiss();
                // The log gets the full error, meaning the HTTP status and body or the exception;
                // the user sees only a generic message.
                CGLogger.e(error.toString());
                VisualTools.createWarningDialog(activity,
                        "Network connectivity problem. Make sure you are online, then try again").show();
            }
        });
    }

    /**
     * Finishes a log-in (e-mail or LinkedIn) the way sign-up does: stores the access token,
     * identifies the user to Mixpanel, registers the device token and opens Home as a new task.
     */
    public static void signedIn(Activity activity, String token) {
        // The token is stored before Home is opened.
        PrefTools.setAccessToken(token);

        MixpanelAPI mixpanelAPI = CGAnalytics.getInstance().getMixpanelAPI();
        // Both Mixpanel events and the people profile use the access token as the user's id; flush
        // sends the queued events right away.
        mixpanelAPI.identify(token);
        mixpanelAPI.getPeople().identify(token);
        mixpanelAPI.flush();

        // Push registration runs on its own thread, so opening Home does not wait for it.
        TokenTools.getInstance(activity).handleDeviceToken();
        IntentTools.changeActivity(activity, HomeActivity.class, true);
    }
}
