/*
 * Tests walk the two-step sign-up flow that RegisterActivity hosts. Step one takes a photo, name,
 * e-mail and password; step two takes a badge, skills, company and position; success opens Home
 * and the new account is checked on the server. The flow is driven by helpers used in a fixed
 * order: pickPhoto before stepOne, stepOne before pickBadge or stepTwo. This order matters because
 * the badge chooser and the step-two views exist only after step one is accepted. The tests also
 * cover field validation, a taken e-mail, back navigation with a request pending, the skill
 * minimum and a server outage.
 */
package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.RegisterActivity;
import com.galroto.view.fragment.FrgRegisterA;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ChainServer;

/** Job 3: sign up from the start screen's Sign Up button to Home. */
public class SignUpTest extends AppTestBase {

    /**
     * Returns null when the field shows no error.
     */
    private static CharSequence error(View root, int id) {
        return ((EditText) root.findViewById(id)).getError();
    }

    /**
     * Only fills the fields and taps Continue; validation and the server e-mail check happen
     * afterwards, so callers wait for their effects.
     */
    private static void stepOne(View a, String name, String email, String password) {
        type(a, R.id.frg_register_a_et_fullname, name);
        type(a, R.id.frg_register_a_et_email, email);
        type(a, R.id.frg_register_a_et_password, password);
        click(a.findViewById(R.id.frg_register_a_continue));
    }

    /** Step two's badge chooser: the Engineer badge. */
    private static void pickBadge(RegisterActivity reg) {
        // The chooser appears after step one is accepted, so its fragment is awaited by tag in the
        // framework fragment manager, not the support one that holds "RegisterA".
        waitFor(() -> reg.getFragmentManager().findFragmentByTag("Badge Chooser") != null);
        DialogFragment chooser = (DialogFragment) reg.getFragmentManager().findFragmentByTag("Badge Chooser");
        ((GridView) chooser.getDialog().findViewById(R.id.dia_choosebadge_gv)).performItemClick(null, 3, 4);
    }

    /** Step two: the badge, then the skills at these places of the picker, company and position. */
    private static void stepTwo(RegisterActivity reg, int... skills) {
        // The badge must be chosen first, because the step-two views are read only after it.
        pickBadge(reg);
        View a = reg.getWindow().getDecorView();
        ViewGroup picker = a.findViewById(R.id.frg_register_b_collectionpicker);
        // Each index taps that picker child, and a repeated index toggles the skill off again.
        for (int k : skills) picker.getChildAt(k).performClick();
        type(a, R.id.frg_register_b_et_company, "Fogline");
        type(a, R.id.frg_register_b_et_position, "Developer");
        click(a.findViewById(R.id.frg_register_b_submit));
    }

    /** A JPEG picked from the gallery, then the crop dialog's button. */
    private void pickPhoto(RegisterActivity reg, DialogAction crop) throws Exception {
        // The add-picture button opens an options dialog whose item 1 is the gallery choice.
        click(reg.findViewById(R.id.frg_register_a_addpicture));
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);   // "Choose From Gallery"
        // The gallery request must be a GET_CONTENT intent started for a result.
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 300x200 JPEG is written to the cache directory, so the returned file URI points
        // at a readable image.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered as if the gallery had returned that file.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop dialog replaces the options dialog, which is detected by identity.
        waitFor(() -> ShadowDialog.getLatestDialog() != options);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(crop).performClick();
    }

    @Test
    public void signUpWithPhotoBadgeAndSkillsOpensHomeAndTheAccountWorks() throws Exception {
        RegisterActivity reg = openFromStart(R.id.act_splash_btn_signup);
        // POSITIVE accepts the crop, so the account gets an uploaded avatar.
        pickPhoto(reg, DialogAction.POSITIVE);
        stepOne(reg.getWindow().getDecorView(), "Zoe Quinn", "zoe@example.com", "secret1");
        // Skills 0 and 1 are selected, so the account must end with two skills.
        stepTwo(reg, 0, 1);
        waitFor(reg::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        JSONObject user = me();
        assertEquals("Zoe", user.getString("firstname"));
        assertEquals("Engineer", user.getJSONObject("badge").getString("name"));
        assertEquals(2, user.getJSONArray("skills").length());
        String avatar = user.getString("avatar");
        String file = reply("GET", avatar.substring(avatar.indexOf("/uploads/") + 1), null, null);
        // The whole reply is the assertion message, so a failure shows what the server returned.
        assertTrue(file, file.startsWith("200 \u0089PNG"));   // the cropped picture, stored as PNG
    }

    @Test
    public void stepOneRefusesBadFieldsAndATakenEmailAndBackLeavesStepByStep() throws Exception {
        RegisterActivity reg = openFromStart(R.id.act_splash_btn_signup);
        View a = reg.getWindow().getDecorView();
        // An empty name, an incomplete e-mail and a five-character password must each raise a
        // field error.
        stepOne(a, "", "zoe@", "12345");
        assertTrue(error(a, R.id.frg_register_a_et_email) != null);
        assertEquals("Password must be at least 6 characters", error(a, R.id.frg_register_a_et_password).toString());
        assertTrue(error(a, R.id.frg_register_a_et_fullname) != null);
        // Single words are refused even with an accent or hyphen; the accepted names in these
        // tests all have two words.
        for (String name : new String[] {"Zoe", "Jos\u00e9", "Jean-Luc"}) {
            stepOne(a, name, "zoe@example.com", "secret1");
            assertEquals("Please enter your firstname and lastname", error(a, R.id.frg_register_a_et_fullname).toString());
        }
        // The taken-address error appears only after the server replies, and step two must not
        // open.
        stepOne(a, "Ann Lee", "ann.lee@example.com", "secret1");
        waitFor(() -> error(a, R.id.frg_register_a_et_email) != null);
        assertEquals("This email address is already in use.", error(a, R.id.frg_register_a_et_email).toString());
        assertNull(a.findViewById(R.id.frg_register_b_submit));

        // A valid step one must reach step two again after the earlier refusal.
        stepOne(a, "Zoe Quinn", "zoe@example.com", "secret1");
        pickBadge(reg);
        type(a, R.id.frg_register_b_et_search, "ja");   // left before the search filters
        click(a.findViewById(R.id.frg_register_b_back));
        // settle() runs the back transition before the views are checked.
        settle();
        assertNull(a.findViewById(R.id.frg_register_b_submit));
        assertTrue(a.findViewById(R.id.frg_register_a_continue).isShown());
        // Back while the e-mail check is pending (Continue's handler, as a tap takes no second tap
        // until the main looper runs): the reply comes to a closed screen.
        ((FrgRegisterA) reg.getSupportFragmentManager().findFragmentByTag("RegisterA")).onContinueClicked();
        // This dialog shows while the e-mail check is pending; pressing back must finish the
        // activity, and the late reply must then dismiss it.
        MaterialDialog checking = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(a.findViewById(R.id.frg_register_a_back));
        assertTrue(reg.isFinishing());
        waitFor(() -> !checking.isShowing());
    }

    @Test
    public void stepTwoCountsOnlySelectedSkillsAndNoCroppedPhotoGivesTheDefaultAvatar() throws Exception {
        RegisterActivity reg = openFromStart(R.id.act_splash_btn_signup);
        View a = reg.getWindow().getDecorView();
        // NEGATIVE cancels the crop, so no photo is uploaded.
        pickPhoto(reg, DialogAction.NEGATIVE);   // the crop cancelled: no photo
        stepOne(a, "Zoe Quinn", "zoe@example.com", "secret1");
        stepTwo(reg, 0, 1, 1);   // the second tap on 1 deselects it
        // With only skill 0 still selected, submitting is refused with a request for one more
        // skill.
        assertEquals("You need to select at least 1 more skill", dialogText());

        ViewGroup picker = a.findViewById(R.id.frg_register_b_collectionpicker);
        // Selecting child 2 leaves skills 0 and 2 selected, and their texts are recorded in picker
        // order.
        picker.getChildAt(2).performClick();
        String picked = ((TextView) picker.getChildAt(0)).getText() + "," + ((TextView) picker.getChildAt(2)).getText();
        // The server down: the sign-up says so; once it is back, Submit goes through.
        int port = server.getPort();
        // The server is stopped so that Submit fails, then restarted on the same port so the app's
        // address stays valid.
        server.stop();
        click(a.findViewById(R.id.frg_register_b_submit));
        waitFor(() -> dialogText().startsWith("Network connectivity problem"));
        server = ChainServer.start(port);
        // The same filled form is submitted again without being re-entered.
        click(a.findViewById(R.id.frg_register_b_submit));
        waitFor(reg::isFinishing);
        JSONObject user = me();
        assertEquals("https://assets.example/uploads/default.png", user.getString("avatar"));   // User's default
        JSONArray skills = user.getJSONArray("skills");
        assertEquals(2, skills.length());
        // The stored skills must keep the picker's order.
        assertEquals(picked, skills.getJSONObject(0).getString("skillname") + "," + skills.getJSONObject(1).getString("skillname"));
    }
}
