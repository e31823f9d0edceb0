/*
 * Tests start each login path from the splash screen and follow it until Home opens or the flow
 * stops at an error dialog. The three paths are e-mail login, forgot password and LinkedIn login.
 * Progress is judged by three signals: the text of the latest dialog, whether the screen is
 * finishing, and the next started intent. The helper ok() confirms a MaterialDialog and drains the
 * looper, so a following isFinishing check sees the result of the dismissal.
 */
package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.view.activity.ForgotPasswordActivity;
import com.galroto.view.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4-6: log in with e-mail, forgot password, log in with LinkedIn; each from the start screen. */
public class LoginTest extends AppTestBase {

    /** OK on the shown dialog; its dismissal is handled on the main looper. */
    private static void ok() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Without this idle, the dismissal handler would not yet have run when the caller checks
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logInWithEmailRefusesAWrongPasswordThenOpensHome() throws Exception {
        Activity login = openFromStart(R.id.act_splash_btn_login);
        View v = login.getWindow().getDecorView();
        type(v, R.id.act_login_et_email, "ann.lee@example.com");
        type(v, R.id.act_login_et_password, "wrong12");
        click(v.findViewById(R.id.act_login_btn_login));
        // A wrong password must produce a dialog and start no other activity.
        waitFor(() -> dialogText().startsWith("Wrong password"));
        assertNull(nextStarted());

        // Only the password is retyped; the e-mail from the first attempt stays in its field.
        type(v, R.id.act_login_et_password, "secret1");
        click(v.findViewById(R.id.act_login_btn_login));
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // me() returns the signed-in account from the server, which confirms the login stored a
        // working token.
        assertEquals("ann.lee@example.com", me().getString("email"));
    }

    @Test
    public void forgotPasswordFromLogInSendsKnownEmailAndClosesStaysForUnknown() throws Exception {
        Activity login = openFromStart(R.id.act_splash_btn_login);
        click(login.findViewById(R.id.act_login_forgotpassword));
        Intent i = nextStarted();
        assertEquals(ForgotPasswordActivity.class.getName(), i.getComponent().getClassName());
        // The started intent is launched by hand, because Robolectric only records it.
        Activity forgot = start(i);
        View v = forgot.getWindow().getDecorView();

        type(v, R.id.act_forgotpassword_et_email, "nobody@example.com");
        click(v.findViewById(R.id.act_forgotpassword_btn_submit));
        waitFor(() -> dialogText().startsWith("No account"));
        // Confirming the "No account" dialog must leave the screen open so the user can correct
        // the address.
        ok();
        assertFalse(forgot.isFinishing());

        type(v, R.id.act_forgotpassword_et_email, "ann.lee@example.com");
        click(v.findViewById(R.id.act_forgotpassword_btn_submit));
        waitFor(() -> dialogText().startsWith("We sent instructions"));
        // For a known address, confirming the dialog closes the screen.
        ok();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void logInWithLinkedinThroughTheSignInOpensHome() throws Exception {
        Activity linkedin = openFromStart(R.id.act_splash_btn_linkedin);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // The form's custom view holds one container whose children are the fields, filled in
        // order: first name, last name, e-mail and headline.
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.custom)).getChildAt(0);
        // For the headline "Designer @ Studio" the test expects the badge name "Designer", the
        // part before " @ ".
        String[] values = {"Lin", "Kim", "lin.kim@example.com", "Designer @ Studio"};
        for (int k = 0; k < values.length; k++) ((EditText) fields.getChildAt(k)).setText(values[k]);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(linkedin::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject me = me();
        assertEquals("Lin", me.getString("firstname"));
        assertEquals("Designer", me.getJSONObject("badge").getString("name"));
    }
}
