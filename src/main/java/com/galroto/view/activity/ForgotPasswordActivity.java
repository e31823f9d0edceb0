/*
 * Lets a user ask for a password reset by email. onCreate lays out the screen, binds the views and
 * builds a Saripaar validator whose listener either marks the invalid fields or calls sendRequest.
 * A submit click only triggers validation, so a request goes out only after the email passes the
 * @Email and @NotEmpty checks. sendRequest shows a progress dialog, posts the address as JSON and
 * then replaces the progress dialog with an info dialog. Dismissing that dialog leaves the screen
 * after a success or a transport failure, but keeps it open when the server flags an error.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.VisualTools;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity {

    /**
     * Both annotations are read by the validator built in onCreate, which checks this field when
     * validate is called.
     */
    @Email
    @NotEmpty
    @InjectView(R.id.act_forgotpassword_et_email)
    EditText et_email;

    /* Dialog */
    MaterialDialog progressDialog;
    /**
     * Holds the latest result dialog; the dismiss listener attached to it decides whether the
     * screen closes.
     */
    MaterialDialog infoDialog;

    Context mCtx;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        setContentView(R.layout.act_forgotpassword);

        CGAnalytics.getInstance().screen("Forgot Password Screen");

        mCtx = this;
        // Must run before the validator listener can fire, since that listener reads et_email.
        ButterKnife.inject(this);

        validator = new Validator(mCtx);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                CGLogger.i("Validation succeeded, Api Request");

                sendRequest(et_email.getText().toString());
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                CGLogger.i("Validation error");

                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(mCtx);

                    // Errors on text fields are shown inline on the field; errors on any other
                    // view fall back to a long toast.
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(mCtx, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void sendRequest(String email){
        progressDialog = VisualTools.createProgressDialog(this, "Sending request...");
        progressDialog.show();

        String url = "https://service.example/auth/reset";

        final JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passes null where HomeActivity passes the stored access token.
        CGApi.getInstance().postRequest(url, bodyJson, null, new Callback() {
            @Override
            public void success(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // The server marks failure with error equal to 1; any other integer, e.g. 0,
                    // counts as success, and the screen then closes when the dialog is dismissed.
                    final boolean error = (response.getInt("error") == 1);
                    infoDialog = VisualTools.createWarningDialog(ForgotPasswordActivity.this, response.getString("message"));
                    infoDialog.show();
                    // The listener is attached after show, but it only runs on dismissal, so the
                    // order has no effect.
                    infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!error){
                                // Only a successful reset closes the screen; after a
                                // server-reported error the user stays to correct the address.
                                onBackPressed();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(CGApiError error) {
                progressDialog.dismiss();
                infoDialog = VisualTools.createWarningDialog(ForgotPasswordActivity.this, "Internal server occured, if this problem persists please contact support@helpdesk.example");
                infoDialog.show();
                infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unlike the success path, dismissing after a transport failure always
                        // leaves the screen.
                        onBackPressed();
                    }
                });
            }
        });
    }

    @OnClick(R.id.act_forgotpassword_btn_submit)
    public void onSubmitClicked(){
        CGLogger.i("Submit Clicked");

        // Does not send anything itself; the listener set in onCreate calls sendRequest only when
        // all rules pass.
        validator.validate();
    }

    @OnClick(R.id.act_forgotpassword_back)
    public void onBackClicked(){
        finish();
    }
}
