/*
 * Shows another user's public profile and lets the viewer message, connect with, follow or take
 * notes on them. onCreate reads the launch extras. A serialized User is drawn at once and then
 * refreshed, while a bare id waits for fetchProfile. On success fetchProfile replaces publicUser
 * with the server's copy and picks the action buttons from the response and the swipe flag. It
 * then fills the title, view count, work, skills and connections, and reveals the lower section.
 * The click handlers read publicUser. Connect and follow change their buttons before the server
 * answers and adjust them in their failure callbacks.
 */
package com.galroto.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.adapter.ConnectionAdapter;
import com.galroto.adapter.ExperienceAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.model.Skill;
import com.galroto.model.User;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;
import com.galroto.view.dialog.CGBigImageDialog;
import com.galroto.view.dialog.CGSendMessageDialog;
import com.galroto.view.dialog.CGTakeNoteDialog;
import com.kogitune.activity_transition.ActivityTransition;
import com.orhanobut.simplelistview.SimpleListView;
import com.wefika.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicProfileActivity extends FragmentActivity {

    @InjectView(R.id.profile_sendmessage)
    ImageButton btn_sendMessage;
    @InjectView(R.id.profile_addcontact)
    ImageButton btn_addContact;
    @InjectView(R.id.profile_pending)
    ImageButton btn_pending;
    @InjectView(R.id.profile_seenotes)
    ImageButton btn_seeNotes;
    @InjectView(R.id.profile_follow)
    ImageButton btn_follow;
    @InjectView(R.id.profile_tv_profileviews)
    CGTextView tv_profileViews;
    @InjectView(R.id.profile_iv_badgeicon)
    CircleImageView iv_badgeIcon;
    @InjectView(R.id.profile_tv_badgename)
    CGTextView tv_badgeName;
    @InjectView(R.id.profile_tv_title)
    CGTextView tv_title;
    @InjectView(R.id.profile_iv_avatar)
    CircleImageView iv_avatar;
    @InjectView(R.id.profile_tv_name)
    CGTextView tv_name;
    @InjectView(R.id.profile_lv_work)
    SimpleListView lv_work;
    @InjectView(R.id.profile_lv_connections)
    SimpleListView lv_connections;
    @InjectView(R.id.profile_fl_skillcontainer)
    FlowLayout skillContainer;
    @InjectView(R.id.profile_controls)
    LinearLayout ll_controls;
    @InjectView(R.id.profile_loadlater)
    LinearLayout ll_loadlater;
    @InjectView(R.id.act_publicprofile_tutorialholder)
    LinearLayout mTutorialHolder;
    @InjectView(R.id.act_publicprofile_tutorialtext)
    CGTextView mTutorialText;
    @InjectView(R.id.act_publicprofile_seeexample)
    CGButton mSeeExample;
    @InjectView(R.id.act_publicprofile_gotit)
    CGButton mGotIt;
    ExperienceAdapter adp_work;
    ConnectionAdapter adp_connection;

    /**
     * Set from the extras or by fetchProfile. It stays null while a profile opened by id is still
     * loading.
     */
    User publicUser;
    Context mCtx;
    LayoutInflater mInflater;
    /**
     * Stays -1 when the activity starts without extras.
     */
    long userId = -1;
    boolean showTutorial = false;
    boolean swipeProfile = false;

    /**
     * For KEY_ANIMATE and KEY_SWIPE only the key's presence matters. KEY_TUTORIAL carries a
     * boolean that is read.
     */
    public static final String KEY_ANIMATE = "animate";
    public static final String KEY_TUTORIAL = "tutorial";
    public static final String KEY_SWIPE = "swipe";
    public static final String KEY_USER = "user";
    public static final String KEY_USERID = "id";

    int connectionStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publicprofile);
        CGAnalytics.getInstance().screen("Public Profile Screen");
        // Injection must follow setContentView, because the views are looked up in the content
        // just set. It must also come before ll_controls is touched below.
        ButterKnife.inject(this);
        mCtx = this;
        // Hidden until fetchProfile succeeds and decides which action buttons apply.
        ll_controls.setVisibility(View.GONE);
        mInflater = LayoutInflater.from(mCtx);

        Bundle extras = getIntent().getExtras();
        // Without extras, only an error is logged and nothing is fetched.
        if (extras == null) {
            CGLogger.e("Extras are null");
        } else {

            // Quick path: name, avatar and badge are drawn from the passed User right away. The
            // fetch uses minimal=true so fillInfo does not run twice.
            if (extras.containsKey(KEY_USER)) {
                publicUser = (User) extras.getSerializable(KEY_USER);
                userId = publicUser.getId();

                fillInfo();
                fetchProfile(true);
            } else {
                // Bundle.getLong returns 0 when the key is absent, so the fetch would then ask for
                // user 0.
                userId = extras.getLong(KEY_USERID);
                fetchProfile(false);
            }


            if (extras.containsKey(KEY_ANIMATE)) {
                ActivityTransition.with(getIntent()).to(iv_avatar).start(savedInstanceState);
            }

            if (extras.containsKey(KEY_TUTORIAL)) {
                showTutorial = extras.getBoolean(KEY_TUTORIAL);
            }

            // Any value, even false, turns on swipe mode.
            if (extras.containsKey(KEY_SWIPE)) {
                swipeProfile = true;
            }
        }
    }

    @OnClick(R.id.profile_addcontact)
    public void onAddContact() {
        // sendConnectionRequest already swaps the buttons and opens the notes dialog. This method
        // adds the toast, which appears before the server answers.
        sendConnectionRequest();
        btn_addContact.setVisibility(View.GONE);
        Toast.makeText(mCtx, "Contact request has been sent", Toast.LENGTH_LONG).show();
        btn_pending.setVisibility(View.VISIBLE);
        CGAnalytics.getInstance().button("Add Contact Button");
    }

    @OnClick(R.id.profile_follow)
    public void onFollow() {
        // Unlike the connection request, user_id is sent here as a string.
        String url = "https://api.example/v1/swipe";

        JSONObject body = new JSONObject();

        try {
            body.put("user_id", String.valueOf(userId));
            body.put("action", "request");
            // The success callback does nothing, because the following icon is set right after the
            // request is queued.
            CGApi.getInstance().postRequest(url, body, PrefTools.getAccessToken(), new Callback() {
                @Override
                public void success(JSONObject response) {


                }

                @Override
                public void failure(CGApiError error) {
                    // On failure the icon changes to the platform's star-off drawable, not back to
                    // its layout default.
                    btn_follow.setBackgroundResource(android.R.drawable.btn_star_big_off);
                    Toast.makeText(mCtx, "Follow request failed", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btn_follow.setBackgroundResource(R.drawable.btn_profile_following);

        CGAnalytics.getInstance().button("Follow Button");

        // Opens the note dialog with "skip" set to true, while seeNotesClicked passes false.
        CGTakeNoteDialog noteDialog = new CGTakeNoteDialog();

        Bundle args = new Bundle();
        args.putLong("id", publicUser.getId());
        args.putString("avatar", publicUser.getAvatar());
        args.putString("name", publicUser.getFullname());
        args.putBoolean("skip", true);
        noteDialog.setArguments(args);

        noteDialog.show(getFragmentManager(), "Take Note Fragment");
    }


    @OnClick(R.id.act_publicprofile_gotit)
    public void gotItClicked() {
        mTutorialHolder.setVisibility(View.GONE);
        PrefTools.setTutorialCompleted("tut_swipeprofile");
    }

    @OnClick(R.id.profile_seenotes)
    public void seeNotesClicked() {
        CGTakeNoteDialog noteDialog = new CGTakeNoteDialog();

        Bundle args = new Bundle();
        args.putLong("id", publicUser.getId());
        args.putString("avatar", publicUser.getAvatar());
        args.putString("name", publicUser.getFullname());
        args.putBoolean("skip", false);
        noteDialog.setArguments(args);

        noteDialog.show(getFragmentManager(), "Take Note Fragment");

        CGAnalytics.getInstance().button("See Notes Button");
    }

    @OnClick(R.id.profile_sendmessage)
    public void sendMessageClicked() {
        CGSendMessageDialog messageDialog = new CGSendMessageDialog();

        Bundle args = new Bundle();
        args.putLong("id", publicUser.getId());
        args.putString("avatar", publicUser.getAvatar());
        args.putString("name", publicUser.getFullname());
        messageDialog.setArguments(args);

        messageDialog.show(getFragmentManager(), "Send Message Fragment");

        CGAnalytics.getInstance().button("Send Message Button");
    }

    /**
     * Fills the connections list. When there are more than three connections, a footer shows the
     * rest as a count and opens the full list. For example, 5 connections give the footer text
     * "+2".
     */
    private void handleConnections() {
        adp_connection = new ConnectionAdapter(mCtx, publicUser.getConnections(), true);

        int numConnections = publicUser.getConnections().size();

        if (numConnections > 3) {

            View footerView = View.inflate(mCtx, R.layout.li_footer_seeall, null);

            CGTextView tv_more = (CGTextView) footerView.findViewById(R.id.li_footer_seeall_text);
            tv_more.setText("+" + (numConnections - 3));

            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("list", publicUser.getConnections());
                    extras.putString("header", "ALL CONNECTIONS");
                    IntentTools.changeActivityWithExtras(mCtx, UserListActivity.class, extras);
                }
            });

            lv_connections.setFooterView(footerView);
        }

        lv_connections.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View view, int i) {
                Bundle extras = new Bundle();
                // The new screen gets a full User, so it takes the quick-draw path in onCreate.
                extras.putSerializable(KEY_USER, publicUser.getConnections().get(i));
                IntentTools.changeActivityWithExtras(mCtx, PublicProfileActivity.class, extras);
            }
        });

        lv_connections.setAdapter(adp_connection);


    }

    private void handleExperiences() {
        adp_work = new ExperienceAdapter(mCtx, publicUser.getExperiences());
        lv_work.setAdapter(adp_work);
    }

    private void handleSkills() {
        // Each skill becomes an inflated chip with 2dp side and 5dp vertical margins, converted to
        // pixels. Each chip is inserted at index 0, so the order is reversed: skills A, B, C
        // appear as C, B, A.
        for (Skill s : publicUser.getSkills()) {
            View skillView = mInflater.inflate(R.layout.li_skill, null);
            ((TextView) skillView.findViewById(R.id.li_skill_tv)).setText(s.getSkillName());
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            int sideMargin = VisualTools.dpToPx(mCtx, 2);
            int verticalMargin = VisualTools.dpToPx(mCtx, 5);
            params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
            skillView.setLayoutParams(params);
            skillContainer.addView(skillView, 0);
        }
        skillContainer.invalidate();
    }

    /**
     * Requires publicUser and its badge to be set. It runs from onCreate on the quick path, or
     * from fetchProfile when minimal is false.
     */
    private void fillInfo() {
        tv_name.setText(publicUser.getFullname());

        VisualTools.displayAvatarResized(mCtx, iv_avatar, publicUser.getAvatar(), 120, false);
        tv_badgeName.setText(publicUser.getBadge().getName());
        VisualTools.displayLogoResized(mCtx, iv_badgeIcon, publicUser.getBadge().getIcon(), 32);
    }

    /**
     * Sends user_id as a number. The button swap and the notes dialog happen before the request
     * goes out. If the request fails, the swap is undone and a toast explains why.
     */
    private void sendConnectionRequest() {
        String url = "https://api.example/v1/connections";

        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("action", "request");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btn_addContact.setVisibility(View.GONE);
        btn_pending.setVisibility(View.VISIBLE);

        seeNotesClicked();

        CGApi.getInstance().postRequest(mCtx, url, body, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Connection response is " + response);
            }

            @Override
            public void failure(CGApiError error) {
                btn_pending.setVisibility(View.GONE);
                btn_addContact.setVisibility(View.VISIBLE);
                Toast.makeText(mCtx, "Contact request failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.profile_iv_avatar)
    public void avatarClicked() {
        CGBigImageDialog bigImage = new CGBigImageDialog();
        Bundle args = new Bundle();
        args.putString("url", publicUser.getAvatar());
        bigImage.setArguments(args);
        bigImage.show(getFragmentManager(), "BigImage");
    }

    /**
     * minimal is true when onCreate has already drawn the header from a passed User.
     */
    private void fetchProfile(final boolean minimal) {

        CGLogger.i("Fetching profile");

        String url = "https://api.example/v1/users/" + userId;

        CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                ObjectMapper mapper = new ObjectMapper();

                try {
                    // The server's copy replaces any User passed in the extras, so later clicks
                    // use the fresh data.
                    publicUser = mapper.readValue(response.toString(), User.class);

                    if (!minimal) fillInfo();

                    // Swipe profiles get only the follow button. Other profiles get message, plus
                    // the connect state from is_connected.
                    if (!swipeProfile) {
                        // getInt throws JSONException if the field is missing, which is caught
                        // below.
                        int connectionStatus = response.getInt("is_connected");

                        // 1 means connected, so notes are shown. 0 means a request is pending. Any
                        // other value leaves add, pending and notes as the layout set them.
                        if (connectionStatus == 1) {
                            btn_addContact.setVisibility(View.GONE);
                            btn_pending.setVisibility(View.GONE);
                            btn_seeNotes.setVisibility(View.VISIBLE);
                        } else if (connectionStatus == 0) {
                            btn_pending.setVisibility(View.VISIBLE);
                            btn_addContact.setVisibility(View.GONE);
                            btn_seeNotes.setVisibility(View.GONE);
                        }

                        btn_sendMessage.setVisibility(View.VISIBLE);
                    } else {
                        btn_addContact.setVisibility(View.GONE);
                        btn_sendMessage.setVisibility(View.GONE);
                        btn_seeNotes.setVisibility(View.GONE);
                        btn_follow.setVisibility(View.VISIBLE);
                    }


                    ll_controls.setVisibility(View.VISIBLE);

                    tv_title.setText(publicUser.getTitle());

                    int profileViews = response.getInt("profile_views");

                    // For example, profile_views 42 shows "42 Profile Views".
                    tv_profileViews.setText(profileViews + " Profile Views");

                    handleExperiences();
                    handleSkills();
                    handleConnections();

                    Animation anim = AnimationUtils.loadAnimation(mCtx, R.anim.slide_in_up);

                    ll_loadlater.setVisibility(View.VISIBLE);
                    ll_loadlater.startAnimation(anim);

                    // The tutorial appears only when the caller asked for it and it has not been
                    // marked completed.
                    if (showTutorial && !PrefTools.getTutorialStatus("tut_swipeprofile")) {
                        mTutorialHolder.setVisibility(View.VISIBLE);
                    } else {
                        mTutorialHolder.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    failure(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failure(null);
                }
            }

            @Override
            public void failure(CGApiError error) {
                Toast.makeText(mCtx, "Could not load the profile", Toast.LENGTH_LONG).show();
            }
        });
    }

}
