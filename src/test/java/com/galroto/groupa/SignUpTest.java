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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.R;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.RegisterActivity;
import com.galroto.view.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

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
        splash.findViewById(R.id.act_splash_btn_signup).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
    }

    private static void stepOne(View a, String name, String email, String password) {
        type(a, R.id.frg_register_a_et_fullname, name);
        type(a, R.id.frg_register_a_et_email, email);
        type(a, R.id.frg_register_a_et_password, password);
        a.findViewById(R.id.frg_register_a_continue).performClick();
    }

    /** Step two's badge chooser: picks the badge at the grid position. */
    private static void pickBadge(RegisterActivity reg, int position) {
        waitFor(() -> reg.getFragmentManager().findFragmentByTag("Badge Chooser") != null);
        DialogFragment chooser = (DialogFragment) reg.getFragmentManager().findFragmentByTag("Badge Chooser");
        GridView grid = chooser.getDialog().findViewById(R.id.dia_choosebadge_gv);
        grid.performItemClick(null, position, position + 1);
    }

    @Test
    public void signUpWithPhotoBadgeAndSkillsOpensHomeAndTheAccountWorks() throws Exception {
        RegisterActivity reg = openSignUp();
        View a = reg.getWindow().getDecorView();

        a.findViewById(R.id.frg_register_a_addpicture).performClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> ShadowDialog.getLatestDialog() != options);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        stepOne(a, "Zoe Quinn", "zoe@example.com", "secret1");
        pickBadge(reg, 3);   // Engineer
        ViewGroup picker = a.findViewById(R.id.frg_register_b_collectionpicker);
        picker.getChildAt(0).performClick();
        picker.getChildAt(1).performClick();
        type(a, R.id.frg_register_b_et_company, "Fogline");
        type(a, R.id.frg_register_b_et_position, "Developer");
        a.findViewById(R.id.frg_register_b_submit).performClick();
        waitFor(reg::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        String me = http("GET", "v1/me", PrefTools.getAccessToken(), null);
        System.out.println("DBG " + me);
        assertTrue(me.startsWith("200 "));
        JSONObject user = new JSONObject(me.substring(4));
        assertEquals("Zoe", user.getString("firstname"));
        assertEquals(4, user.getJSONObject("badge").getInt("badge_id"));
        assertEquals(2, user.getJSONArray("skills").length());
        String avatar = user.getString("avatar");
        String file = http("GET", avatar.substring(avatar.indexOf("/uploads/") + 1), null, null);
        assertTrue(file, file.startsWith("200 \u0089PNG"));
    }
}
