/*
 * Drives the own-profile tab, page 3 of the home pager. profileTab opens it and waits for the
 * loaded name. The first test enters edit mode, changes skills, experiences, the badge and the
 * photo, saves with a second tap on the edit button, checks the server's copy and a fresh load,
 * then follows the calendar and settings buttons. The second starts with a bad token and checks
 * the error dialog and that edit mode does not open without a profile.
 */
package com.galroto.groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.db.DBApiWrapper;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.CalendarActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: the own-profile tab: load, edit, save, reload; calendar and settings. */
public class ProfileTabTest extends AppTestBase {

    private static HomeActivity profileTab() throws Exception {
        HomeActivity home = tab(3);
        TextView name = home.findViewById(R.id.frg_profile_tv_name);
        waitFor(() -> name.getText().toString().equals("Ann Lee"));
        return home;
    }

    @Test
    public void editSkillsExperiencesBadgePhotoSaveAndReload() throws Exception {
        String token = signIn("ann.lee@example.com");
        // The app is started through its launch intent so its startup work runs before the tab
        // opens.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> DBApiWrapper.getInstance(app).getLastSkillId() > 0);    // skills synced into SQLite
        HomeActivity home = profileTab();
        click(home.findViewById(R.id.frg_profile_btn_edit));
        ViewGroup chips = home.findViewById(R.id.frg_profile_fl_skillcontainer);
        // The first chip's name is kept before it is deleted, so the saved profile and the reload
        // can be checked for its absence.
        String dropped = ((TextView) chips.getChildAt(0).findViewById(R.id.li_skill_tv)).getText().toString();
        chips.getChildAt(0).findViewById(R.id.li_skill_delete).performClick();
        click(home.findViewById(R.id.frg_profile_btn_addnewskill));
        ViewGroup picker = home.findViewById(R.id.frg_profile_collectionpicker);
        // The picker fills after it opens, so the wait comes before its first child is used.
        waitFor(() -> picker.getChildCount() > 0);
        View pick = picker.getChildAt(0);
        String added = shownText(pick).trim();
        pick.performClick();
        click(home.findViewById(R.id.frg_profile_btn_skilldone));

        // An experience added through the dialog, the first one deleted.
        ViewGroup work = home.findViewById(R.id.frg_profile_lv_work);
        work.getChildAt(0).findViewById(R.id.li_experience_delete).performClick();
        click(home.findViewById(R.id.frg_profile_btn_addnewexperience));
        // dialog finds the fragment by its tag, "Add Experience" here.
        DialogFragment exp = dialog(home, "Add Experience");
        type(exp.getView(), R.id.dia_addexperience_company, "Acme");
        type(exp.getView(), R.id.dia_addexperience_position, "CTO");
        type(exp.getView(), R.id.dia_addexperience_startyear, "2012");
        click(exp.getView().findViewById(R.id.dia_addexperience_add));

        // The badge chooser: Designer (7).
        click(home.findViewById(R.id.frg_profile_btn_badgechange));
        GridView grid = dialog(home, "Badge selector").getView().findViewById(R.id.dia_choosebadge_gv);
        // The chooser shows ten badges; position 6 is the seventh cell, which is badge id 7.
        waitFor(() -> grid.getChildCount() == 10);
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        assertEquals("Designer", ((TextView) home.findViewById(R.id.frg_profile_tv_badgename)).getText().toString());

        // A photo from the gallery, cropped.
        click(home.findViewById(R.id.frg_profile_avataredit));
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Option 1 of the avatar dialog should start the gallery pick for a result.
        options.getListView().performItemClick(options.getListView().getChildAt(1), 1, 1);
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A 400 by 400 red PNG written to the cache directory is handed back as the picked file's
        // Uri.
        File png = new File(app.getCacheDir(), "me.png");
        Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) { red.compress(Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The crop dialog is the first dialog after the options dialog that is showing; its
        // positive button accepts the crop.
        waitFor(() -> ShadowDialog.getLatestDialog() != options && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        click(home.findViewById(R.id.frg_profile_btn_edit));           // save
        // The save runs on its own, so until polls the server until badge 7 is stored before the
        // skills are compared.
        until(() -> call("GET", "v1/me", null, token).getJSONObject("badge").getLong("badge_id") == 7);
        JSONObject me = call("GET", "v1/me", null, token);
        String skills = me.getJSONArray("skills").toString();
        assertTrue(skills, skills.contains(added) && !skills.contains(dropped));

        // A reload shows what was saved.
        HomeActivity again = profileTab();
        String shown = shownText(again.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Designer") && shown.contains("Acme") && shown.contains("2012") && shown.contains(added) && !shown.contains(dropped));
        ImageView avatar = again.findViewById(R.id.frg_profile_iv_avatar);
        // The avatar becomes a BitmapDrawable once the uploaded picture has been loaded.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        click(again.findViewById(R.id.frg_profile_calendar));
        assertEquals(CalendarActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(again.findViewById(R.id.frg_profile_settings));
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadSaysSoAndEditWaitsForTheProfile() throws Exception {
        // An expired token makes the profile load fail and show the server-error dialog.
        PrefTools.setAccessToken("expired");
        HomeActivity home = tab(3);
        waitFor(() -> dialogText().startsWith("Oops, server error occured"));
        click(home.findViewById(R.id.frg_profile_btn_edit));
        click(home.findViewById(R.id.frg_profile_iv_avatar));
        // Neither tap may open edit mode while no profile is loaded, so the add-skill button stays
        // GONE.
        assertEquals(View.GONE, home.findViewById(R.id.frg_profile_btn_addnewskill).getVisibility());
    }
}
