// Plain stand-in for LinkedIn's OAuth sign-in (a sign-in service, which is not rebuilt here).
// It is built with the app's consumer key, secret and callback URL like the real sign-in; with
// no LinkedIn to ask, it shows a small form and hands back the profile that the user enters.
// The member id is derived from the e-mail, so the same e-mail always gives the same id.
package com.linkedin.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class LinkedInSignIn {

    public interface Listener {
        void onSignedIn(LinkedInProfile profile);

        void onCancel();
    }

    public LinkedInSignIn(String consumerKey, String consumerSecret, String callbackUrl) {
        // The real sign-in signs its OAuth requests with the key and secret and is redirected to
        // the callback URL; with no LinkedIn to talk to, the stand-in has no use for them.
    }

    /** Shows the sign-in form over the activity; the listener is called on the main thread. */
    public void signIn(Activity activity, final Listener listener) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, 0);

        final EditText firstName = field(activity, form, "First name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        final EditText lastName = field(activity, form, "Last name", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        final EditText email = field(activity, form, "E-mail", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText headline = field(activity, form, "Headline (e.g. Designer @ Studio)", 0);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Sign in with LinkedIn")
                .setMessage("Share your LinkedIn profile with this app")
                .setView(form)
                .setPositiveButton("Allow", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();

        // Set after show() so that a form with errors stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                boolean ok = true;
                if (firstName.getText().toString().trim().isEmpty()) {
                    firstName.setError("Required");
                    ok = false;
                }
                if (lastName.getText().toString().trim().isEmpty()) {
                    lastName.setError("Required");
                    ok = false;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    email.setError("Enter a valid e-mail");
                    ok = false;
                }
                if (!ok) {
                    return;
                }
                dialog.dismiss();
                listener.onSignedIn(new LinkedInProfile(memberId(mail), mail,
                        firstName.getText().toString().trim(), lastName.getText().toString().trim(),
                        "", headline.getText().toString().trim()));
            }
        });
    }

    private static EditText field(Activity activity, LinearLayout form, String hint, int variation) {
        EditText et = new EditText(activity);
        et.setHint(hint);
        et.setSingleLine(true);
        et.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        form.addView(et, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return et;
    }

    /** A stable id for the e-mail (case-insensitive), shaped like a member id. */
    private static String memberId(String email) {
        byte[] bytes = email.toLowerCase(Locale.US).getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(bytes).toString().replace("-", "").substring(0, 12);
    }
}
