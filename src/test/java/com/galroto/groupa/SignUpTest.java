package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.R;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.RegisterActivity;
import com.galroto.view.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: sign up from the start screen's Sign Up button to Home. */
public class SignUpTest extends GroupATestBase {

    /** The start screen loads the config, then its Sign Up button opens the sign-up screen. */
    private RegisterActivity openSignUp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        nextStarted();
        click(splash.getWindow().getDecorView(), R.id.act_splash_btn_signup);
        return Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
    }

    private static void stepOne(View a, String name, String email, String password) {
        type(a, R.id.frg_register_a_et_fullname, name);
        type(a, R.id.frg_register_a_et_email, email);
        type(a, R.id.frg_register_a_et_password, password);
        click(a, R.id.frg_register_a_continue);
    }

    /** Step two's badge chooser: picks the badge at the grid position. */
    private static void pickBadge(RegisterActivity reg, int position) {
        waitFor(() -> reg.getFragmentManager().findFragmentByTag("Badge Chooser") != null);
        DialogFragment chooser = (DialogFragment) reg.getFragmentManager().findFragmentByTag("Badge Chooser");
        GridView grid = chooser.getDialog().findViewById(R.id.dia_choosebadge_gv);
        grid.performItemClick(null, position, position + 1);
    }

    /** A photo picked from the gallery, then the crop dialog's button. */
    private void pickPhoto(RegisterActivity reg, DialogAction crop) throws Exception {
        View a = reg.getWindow().getDecorView();
        click(a, R.id.frg_register_a_addpicture);
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) { bmp.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> ShadowDialog.getLatestDialog() != options);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(crop).performClick();
    }

    @Test
    public void signUpWithPhotoBadgeAndSkillsOpensHomeAndTheAccountWorks() throws Exception {
        RegisterActivity reg = openSignUp();
        View a = reg.getWindow().getDecorView();
        pickPhoto(reg, DialogAction.POSITIVE);
        stepOne(a, "Zoe Quinn", "zoe@example.com", "secret1");
        pickBadge(reg, 3);   // Engineer
        ViewGroup picker = a.findViewById(R.id.frg_register_b_collectionpicker);
        picker.getChildAt(0).performClick();
        picker.getChildAt(1).performClick();
        type(a, R.id.frg_register_b_et_company, "Fogline");
        type(a, R.id.frg_register_b_et_position, "Developer");
        click(a, R.id.frg_register_b_submit);
        waitFor(reg::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        String me = http("GET", "v1/me", PrefTools.getAccessToken(), null);
        assertTrue(me.startsWith("200 "));
        JSONObject user = new JSONObject(me.substring(4));
        assertEquals("Zoe", user.getString("firstname"));
        assertEquals(4, user.getJSONObject("badge").getInt("badge_id"));
        assertEquals(2, user.getJSONArray("skills").length());
        String avatar = user.getString("avatar");
        String file = http("GET", avatar.substring(avatar.indexOf("/uploads/") + 1), null, null);
        assertTrue(file, file.startsWith("200 \u0089PNG"));   // the cropped picture, stored as PNG
    }

    @Test
    public void stepOneRefusesBadFieldsAndATakenEmailAndBackLeavesStepByStep() throws Exception {
        RegisterActivity reg = openSignUp();
        View a = reg.getWindow().getDecorView();
        stepOne(a, "", "zoe@", "12345");
        assertTrue(error(a, R.id.frg_register_a_et_email) != null);
        assertEquals("Password must be at least 6 characters", error(a, R.id.frg_register_a_et_password).toString());
        assertTrue(error(a, R.id.frg_register_a_et_fullname) != null);
        for (String name : new String[] {"Zoe", "Jos\u00e9"}) {
            stepOne(a, name, "zoe@example.com", "secret1");
            assertEquals("Please enter your firstname and lastname", error(a, R.id.frg_register_a_et_fullname).toString());
        }
        stepOne(a, "Ann Lee", "ann.lee@example.com", "secret1");
        waitFor(() -> error(a, R.id.frg_register_a_et_email) != null);
        assertEquals("This email address is already in use.", error(a, R.id.frg_register_a_et_email).toString());
        assertTrue(a.findViewById(R.id.frg_register_b_submit) == null);

        stepOne(a, "Zoe Quinn", "zoe@example.com", "secret1");
        pickBadge(reg, 3);
        reg.onBackPressed();
        waitFor(() -> a.findViewById(R.id.frg_register_b_submit) == null);
        assertTrue(a.findViewById(R.id.frg_register_a_continue).isShown());
        reg.onBackPressed();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void stepTwoCountsOnlySelectedSkillsAndNoCroppedPhotoGivesTheDefaultAvatar() throws Exception {
        RegisterActivity reg = openSignUp();
        View a = reg.getWindow().getDecorView();
        pickPhoto(reg, DialogAction.NEGATIVE);   // the crop cancelled: no photo
        stepOne(a, "Zoe Quinn", "zoe@example.com", "secret1");
        pickBadge(reg, 3);
        ViewGroup picker = a.findViewById(R.id.frg_register_b_collectionpicker);
        picker.getChildAt(0).performClick();
        picker.getChildAt(1).performClick();
        picker.getChildAt(1).performClick();   // deselects it again
        type(a, R.id.frg_register_b_et_company, "Fogline");
        type(a, R.id.frg_register_b_et_position, "Developer");
        click(a, R.id.frg_register_b_submit);
        assertEquals("You need to select at least 1 more skill",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        picker.getChildAt(2).performClick();
        String picked = ((TextView) picker.getChildAt(0)).getText() + "," + ((TextView) picker.getChildAt(2)).getText();
        click(a, R.id.frg_register_b_submit);
        waitFor(reg::isFinishing);
        JSONObject user = new JSONObject(http("GET", "v1/me", PrefTools.getAccessToken(), null).substring(4));
        assertEquals("https://assets.example/uploads/default.png", user.getString("avatar"));   // User's default
        JSONArray skills = user.getJSONArray("skills");
        assertEquals(2, skills.length());
        assertEquals(picked, skills.getJSONObject(0).getString("skillname") + "," + skills.getJSONObject(1).getString("skillname"));
    }
}
