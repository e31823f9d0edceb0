/*
 * Shows the LinkedIn log-in screen and starts sign-in as soon as the screen is created; the
 * sign-in button starts it again. Once the user has signed in, the profile fields are packed into
 * a JSON body and handed to LoginActivity.logIn. logIn shows progress and, when the server returns
 * a token, finishes the log-in and opens Home. Cancelling the sign-in closes this screen.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galroto.R;
import com.galroto.config.Config;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.linkedin.standin.LinkedInProfile;
import com.linkedin.standin.LinkedInSignIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with LinkedIn: the LinkedIn identity is handed to the server for the app's access token.
 */
public class LinkedinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_linkedin);

        CGAnalytics.getInstance().screen("Linkedin Login Screen");

        findViewById(R.id.act_linkedin_btn_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGAnalytics.getInstance().button("Linkedin Sign In Button");
                signInWithLinkedin();
            }
        });
        findViewById(R.id.act_linkedin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sign-in starts without waiting for a tap; the button only repeats it.
        signInWithLinkedin();
    }

    private void signInWithLinkedin() {
        // Each attempt builds a new LinkedInSignIn from the consumer key, secret and callback URL
        // in Config.
        LinkedInSignIn signIn = new LinkedInSignIn(Config.LINKEDIN_CONSUMER_KEY,
                Config.LINKEDIN_CONSUMER_SECRET, Config.OAUTH_CALLBACK_URL);
        signIn.signIn(this, new LinkedInSignIn.Listener() {
            @Override
            public void onSignedIn(LinkedInProfile profile) {
                CGLogger.i("Linkedin profile received for " + profile.getEmail());
                login(profile);
            }

            @Override
            public void onCancel() {
                CGLogger.i("Linkedin sign-in cancelled");
                // A cancelled sign-in closes this screen and returns to the previous one.
                finish();
            }
        });
    }

    private void login(LinkedInProfile profile) {
        JSONObject body = new JSONObject();
        // org.json's put drops the key when the value is null, so a profile field that is missing
        // is left out of the body.
        try {
            body.put("linkedin_id", profile.getId());
            body.put("email", profile.getEmail());
            body.put("firstname", profile.getFirstName());
            body.put("lastname", profile.getLastName());
            body.put("avatar", profile.getPictureUrl());
            body.put("title", profile.getHeadline());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This activity is passed as the host of the progress and warning dialogs.
        LoginActivity.logIn(this, "https://service.example/auth/linkedin", body);
    }
}
