/*
 * Runs the launch screen. On start it checks location services, then fetches the app config from
 * the server. On success it parses the badge list, sends a signed-in user straight to the home
 * screen or else reveals the login options, and syncs the local skill table. A failure or disabled
 * location shows a warning dialog and the Retry button, whose handler repeats the same check and
 * fetch. mBadges is filled by the config callback and later handed to the sign-up screen, so it
 * stays null until a config response succeeds.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.api.ChainApiService;
import com.galroto.api.ChainApiWrapper;
import com.galroto.db.DBApiService;
import com.galroto.db.DBApiWrapper;
import com.galroto.model.Badge;
import com.galroto.model.Skill;
import com.galroto.model.SkillList;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.CGUtils;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.util.SystemUiHider;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private static final boolean AUTO_HIDE = true;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final boolean TOGGLE_ON_CLICK = true;
    private static final int HIDER_FLAGS = 6;
    // region Vars
    @InjectView(R.id.act_splash_iv_logo) ImageView iv_logo;
    @InjectView(R.id.act_splash_btn_linkedin) CGButton btn_linkedin;
    @InjectView(R.id.act_splash_tv_appname) CGTextView tv_appname;
    @InjectView(R.id.act_splash_btn_retry) CGButton btn_retry;
    @InjectView(R.id.act_splash_pb) ProgressBar pb_retry;
    @InjectView(R.id.act_splash_tv_appdesc) TextView tv_appdesc;
    @InjectView(R.id.act_splash_rl_buttonholderlayout) RelativeLayout rl_buttonHolderLayout;

    /**
     * This stays null until fetchConfig succeeds, and a parse error partway through leaves only
     * the badges read so far.
     */
    public ArrayList<Badge> mBadges;

	private SystemUiHider mSystemUiHider;
    private ChainApiService apiService;
    private DBApiService dbService;


    public GoogleCloudMessaging gcm;
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public String deviceToken;
    // endregion

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        apiService = ChainApiWrapper.getInstance();
        dbService = DBApiWrapper.getInstance(this);
        ButterKnife.inject(this);

        Handler uiHandler = new Handler();

        // ***************************** Hide the UI of login options for now
        tv_appdesc.setVisibility(View.GONE);
        tv_appname.setVisibility(View.GONE);
        btn_retry.setVisibility(View.GONE);
        // Location services must be enabled before loading the config
        if(CGUtils.getInstance(this).isLocationServicesEnabled()) {
            fetchConfig();
        }else{
            // Without location services the config is never requested, and the Retry button is the
            // only way onward.
            MaterialDialog locationWarning = VisualTools.createWarningDialog(this, "In order to use Chain Networking, you need to enable location services");
            locationWarning.show();
            btn_retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the config and handles both outcomes in the callback. Each outcome hides the
     * progress bar that retryClicked shows.
     */
    private void fetchConfig(){
        apiService.getConfig(new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Config Response is "+response);
                pb_retry.setVisibility(View.GONE);
                mBadges = new ArrayList<Badge>();
                ObjectMapper mapper = new ObjectMapper();
                // Each badge entry needs badge_id, name and skills, and its skills array is
                // re-serialized and mapped by Jackson into Skill objects. Any exception ends the
                // loop but not the callback, so the navigation below still runs.
                try {
                    JSONArray badgeArry = response.getJSONArray("badges");
                    for (int i=0; i<badgeArry.length(); i++) {
                        JSONObject tmp = badgeArry.getJSONObject(i);
                        Badge b = new Badge(tmp.getLong("badge_id"), tmp.getString("name"));
                        JSONArray skillsJson = tmp.getJSONArray("skills");
                        ArrayList<Skill> skills = mapper.readValue(skillsJson.toString(), new TypeReference<ArrayList<Skill>>(){});
                        b.setSkills(skills);
                        mBadges.add(b);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A stored access_token marks a signed-in user, who goes directly home. Otherwise
                // the login options are animated in, and the walkthrough is started first when the
                // tut_login tutorial has not been completed.
                if (checkIfActiveUser())
                    IntentTools.changeActivity(SplashActivity.this, HomeActivity.class, true);
                else {
                    if (!PrefTools.getTutorialStatus("tut_login"))
                        IntentTools.changeActivity(SplashActivity.this, WalkthroughActivity.class, false);
                    displayLoginOptions();
                }

                // Skill sync compares the highest local id with the highest server id and stores
                // the server list only when the server is ahead. For example, a local id of 40 and
                // server ids up to 52 store the list. With an empty server list the maximum stays
                // 0, so nothing is stored for any local id of 0 or more.
                try {
                    SkillList skills = SkillList.fromJsonArray(response.getJSONArray("skills"));
                    long lastId = dbService.getLastSkillId();
                    long serverSkillMaxId = 0;
                    for (Skill s : skills.getSkillList())
                        if (s.getId() > serverSkillMaxId) serverSkillMaxId = s.getId();
                    CGLogger.i("Local Skill Max id is " + lastId + ", server Skill Max id is " + serverSkillMaxId);
                    if (lastId < serverSkillMaxId) dbService.storeSkills(skills);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network or server failure the user is asked to get online, and the Retry button
            // reappears; nothing else changes.
            @Override
            public void failure(CGApiError error) {
                CGLogger.e("Config Error is "+error.toString());
                pb_retry.setVisibility(View.GONE);
                MaterialDialog noConnection = VisualTools.createWarningDialog(SplashActivity.this, "Network connectivity problem. Make sure you are online, then touch Retry");
                noConnection.show();
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.act_splash_btn_retry)
    public void retryClicked(){
        if(CGUtils.getInstance(this).isLocationServicesEnabled()){
            btn_retry.setVisibility(View.GONE);
            pb_retry.setVisibility(View.VISIBLE);
            fetchConfig();
        }else {
            MaterialDialog locationWarning = VisualTools.createWarningDialog(this, "In order to use Chain Networking, you need to enable location services");
            locationWarning.show();
        }
    }

    /**
     * Sign-in is judged only by whether the access_token preference exists, not by its value.
     */
    private boolean checkIfActiveUser() {
        return Prefs.contains("access_token");
    }

    /**
     * Slides the logo up by 100 dp, converted to pixels for the screen density, over one second.
     * Fill-after keeps the logo there, and once it stops the name, description and buttons are
     * revealed, with the button holder fading in over another second.
     */
    private void displayLoginOptions() {
        int moveLength = VisualTools.dpToPx(this, 100);
        CGLogger.i("Move Length is "+moveLength);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -moveLength);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // Visibility is set before the fade starts, since an animation on a view that is gone
            // is not shown.
            @Override public void onAnimationEnd(Animation animation) {
                tv_appname.setVisibility(View.VISIBLE);
                tv_appdesc.setVisibility(View.VISIBLE);
                rl_buttonHolderLayout.setVisibility(View.VISIBLE);
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setDuration(1000);
                fadeIn.setFillAfter(true);
                rl_buttonHolderLayout.startAnimation(fadeIn);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_logo.startAnimation(animation);
    }

    // region UI Actions
    @OnClick(R.id.act_splash_btn_linkedin)
    public void loginWithLinkedinClicked(){
        CGLogger.i("Linkedin Login clicked");
        changeActivityTo(LinkedinActivity.class);
        CGAnalytics.getInstance().button("Linkedin Login Button");
    }
    @OnClick(R.id.act_splash_btn_login)
    public void loginClicked(){
        CGLogger.i("Login Clicked");
        changeActivityTo(LoginActivity.class);
        CGAnalytics.getInstance().button("Login Button");
    }
    @OnClick(R.id.act_splash_btn_signup)
    public void signUpClicked(){
        CGLogger.i("SignUp Clicked");
        Bundle extras = new Bundle();
        // mBadges is null here if no config response has succeeded; RegisterActivity reads it back
        // under KEY_BADGES.
        extras.putSerializable(RegisterActivity.KEY_BADGES, mBadges);
        IntentTools.changeActivityWithExtras(this, RegisterActivity.class, extras);
        CGAnalytics.getInstance().button("Sign Up Button");
    }
    // endregion

    private void changeActivityTo(Class<?> toActivity){
        // The intent is started from the application context, which is not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required for startActivity to accept it.
        Intent i = new Intent(this, toActivity);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(i);
    }

}
