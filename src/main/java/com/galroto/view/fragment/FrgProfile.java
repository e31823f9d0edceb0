/*
 * Shows and edits the signed-in user's profile: name, title, badge, avatar, connections, work
 * experiences and skills. After the view is bound, onActivityCreated starts two loads: the profile
 * from the server and the skill catalogue from the local database. The profile response rebuilds
 * the working lists that later edits change. The edit button flips isEditMode, and leaving edit
 * mode posts the avatar, badge, title and the current and deleted skills and experiences in one
 * request. A new avatar goes through the image chooser, a crop dialog and an upload that sets
 * avatarPath and pictureChange for the next save to read.
 */
package com.galroto.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.adapter.ConnectionAdapter;
import com.galroto.adapter.ExperienceAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.ChainApiWrapper;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.db.DBApiWrapper;
import com.galroto.model.Badge;
import com.galroto.model.CGCollectionItem;
import com.galroto.model.ConnectionList;
import com.galroto.model.Experience;
import com.galroto.model.Skill;
import com.galroto.model.SkillList;
import com.galroto.model.User;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.FileTools;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.activity.CalendarActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.PublicProfileActivity;
import com.galroto.view.activity.SettingsActivity;
import com.galroto.view.activity.UserListActivity;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGCollectionPicker;
import com.galroto.view.custom.CGTextView;
import com.galroto.view.dialog.CGAddExperienceDialog;
import com.galroto.view.dialog.CGBigImageDialog;
import com.galroto.view.dialog.CGChooseBadgeDialog;
import com.galroto.view.dialog.CGCropDialog;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.orhanobut.simplelistview.SimpleListView;
import com.wefika.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgProfile extends Fragment implements ImageChooserListener {

    /**
     * Recreated on every profile load by handleConnections and handleExperiences.
     */
    ConnectionAdapter adp_connection;
    ExperienceAdapter adp_work;
    /**
     * Created when the user picks camera or gallery, or rebuilt in reinitializeImageChooser.
     * onActivityResult hands the picked image to it.
     */
    ImageChooserManager imageChooserManager;

    Context mCtx;
    LayoutInflater mInflater;
    /**
     * Cast in onActivityCreated, so this fragment must be hosted by HomeActivity or that cast
     * fails.
     */
    HomeActivity parentActivity;
    /**
     * Null until the profile request succeeds. editClick and avatarClicked return early while it
     * is null.
     */
    User user;

    // indicates that profile picture is changed
    boolean pictureChange = false;

    // holds the picture path
    String avatarPath = "";

    // holds the title
    String title = "";

    // flag for wether or not we are on edit mode
    boolean isEditMode = false;

    /**
     * Filled by the view injector in onCreateView. None of these fields may be read before that.
     */
    @InjectView(R.id.frg_profile_lv_work) SimpleListView lv_work;
    @InjectView(R.id.frg_profile_lv_connections) SimpleListView lv_connections;
    @InjectView(R.id.frg_profile_fl_skillcontainer) FlowLayout skillContainer;
    @InjectView(R.id.frg_profile_iv_avatar) CircleImageView iv_avatar;
    @InjectView(R.id.frg_profile_tv_name) TextView tv_name;
    @InjectView(R.id.frg_profile_tv_title) TextView tv_title;
    @InjectView(R.id.frg_profile_tv_profileview) TextView tv_profile;
    @InjectView(R.id.frg_profile_tv_badgename) TextView tv_badgename;
    @InjectView(R.id.frg_profile_iv_badgeicon) CircleImageView iv_badgeicon;

    /**
     * Called as the fragment becomes shown or hidden, for example as a page in a pager. Only the
     * shown case logs a screen view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
            CGAnalytics.getInstance().screen("Profile Screen");
    }

    @InjectView(R.id.frg_profile_btn_addnewexperience) CGButton btn_addnewexperience;
    @InjectView(R.id.frg_profile_btn_addnewskill) CGButton btn_addnewskill;
    @InjectView(R.id.frg_profile_btn_skilldone) CGButton btn_skilldone;
    @InjectView(R.id.frg_profile_btn_edit) ImageButton btn_edit;
    @InjectView(R.id.frg_profile_collectionpicker) CGCollectionPicker collectionPicker;
    @InjectView(R.id.frg_profile_btn_badgechange) CGButton btn_badgeChange;

    @InjectView(R.id.frg_profile_avataredit) RelativeLayout rl_avatarEdit;

    CGCropDialog cropDialog;

    /**
     * list_currentSkills is what the skill row shows and what gets saved. list_deletedSkills
     * collects skills removed in edit mode. list_allSkills is the catalogue, and the picker offers
     * the part of it the user does not yet have.
     */
    ArrayList<Skill> list_currentSkills;
    ArrayList<Skill> list_allSkills;
    ArrayList<Skill> list_deletedSkills;

    /**
     * The current list backs adp_work directly, so a change to it shows after
     * notifyDataSetChanged. Deleted experiences are kept only for the save request.
     */
    ArrayList<Experience> list_currentExperiences;
    ArrayList<Experience> list_deletedExperiences;

    /**
     * Built fresh each time the picker opens.
     */
    ArrayList<CGCollectionItem> list_collectionItems;
    ArrayList<Skill> list_newAddedSkills;

    ConnectionList connections;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_profile, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * Both loads run asynchronously and may finish in either order. Until the database load ends,
     * list_allSkills is empty and the skill picker offers nothing.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();
        parentActivity = (HomeActivity) getActivity();
        mInflater = LayoutInflater.from(mCtx);

        fetchProfileInformation();
        getAllSkills();

        // The OR keeps the button's other paint flags and adds only the underline.
        btn_badgeChange.setPaintFlags(btn_badgeChange.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Loads the signed-in user and fills every section. The skill, experience and deleted lists
     * are all rebuilt from the response, so running it again drops any unsaved edits. A failure
     * updates nothing and says so.
     */
    private void fetchProfileInformation() {
        final String meUrl = "https://api.example/v1/me";

        CGApi.getInstance().getRequest(meUrl, PrefTools.getAccessToken(), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Me respose " + response);

                ObjectMapper mapper = new ObjectMapper();
                try {
                    // Everything after this line depends on the parsed user. A
                    // NullPointerException anywhere in this block jumps to the logging below,
                    // leaving the screen filled only up to that point.
                    user = User.fromJson(response, false);
                    tv_name.setText(user.getFullname());
                    tv_title.setText(user.getTitle());
                    tv_profile.setText(user.getProfileViews() + " Profile Views");

                    // The badge is optional; without one, the badge text and icon keep whatever
                    // they showed before.
                    if(user.getBadge() != null) {
                        tv_badgename.setText(user.getBadge().getName());
                        VisualTools.displayLogoResized(getActivity(), iv_badgeicon, user.getBadge().getIcon(), 32);
                    }

                    VisualTools.displayAvatarResized(getActivity(), iv_avatar, user.getAvatar(), 120, false);

                    handleConnections();

                    // The skills are copied, so edits to the working list leave user's own list as
                    // loaded. The deleted list starts empty on every load.
                    list_currentSkills = new ArrayList<Skill>(user.getSkills());
                    list_deletedSkills = new ArrayList<Skill>();

                    // Closes the skill picker whenever a profile load succeeds.
                    collectionPicker.setVisibility(View.GONE);

                    handleSkills();
                    handleExperiences();

                    // title feeds the save request. Nothing else in this class changes it, so the
                    // title that is saved is the one that was loaded.
                    title = user.getTitle();

                    MixpanelAPI mixpanelAPI = CGAnalytics.getInstance().getMixpanelAPI();
                    mixpanelAPI.getPeople().set("$email", user.getEmail());
                    mixpanelAPI.getPeople().set("mTitle", user.getTitle());
                    if(user.getBadge() != null)
                        mixpanelAPI.getPeople().set("mBadge", user.getBadge().getName());
                    mixpanelAPI.getPeople().set("$name", user.getFullname());

                    // Joined with a trailing comma: skills Java and SQL give "Java,SQL,". A user
                    // with no skills gives an empty string.
                    String skills = "";
                    for(Skill s : user.getSkills()) {
                        skills += s.getSkillName() + ",";
                    }

                    mixpanelAPI.getPeople().set("mSkills", skills);

                    // Sends the queued people updates now rather than at the library's next batch.
                    mixpanelAPI.flush();
                } catch(NullPointerException e) {
                    // Writes the raw response and then the stack trace to the log file, so the
                    // missing field can be traced from the log.
                    CGLogger.file("Response is: " + response.toString());

                    Writer writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter( writer );
                    e.printStackTrace( printWriter );

                    String s = writer.toString();
                    CGLogger.file(s);
                }
            }

            @Override
            public void failure(CGApiError error) {
                // The request can finish after the fragment has left its activity, so the dialog
                // is shown only while one is attached.
                if(getActivity() != null)
                    VisualTools.createWarningDialog(getActivity(), "Oops, server error occured. If this problem persists, please contact support").show();
            }
        });
    }

    private void handleConnections() {
        adp_connection = new ConnectionAdapter(mCtx, user.getConnections(), true);

        int numConnections = user.getConnections().size();
        // Above three connections, a footer shows the count beyond three and opens the full list:
        // 5 connections give "+2". With three or fewer, no footer is set.
        if(numConnections > 3) {
            View footerView = View.inflate(mCtx, R.layout.li_footer_seeall, null);
            CGTextView tv_more = (CGTextView) footerView.findViewById(R.id.li_footer_seeall_text);
            tv_more.setText("+" + (numConnections - 3));
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    // Passes the whole connection list, not just the part counted in the footer.
                    extras.putSerializable("list", user.getConnections());
                    extras.putString("header", "ALL CONNECTIONS");
                    IntentTools.changeActivityWithExtras(mCtx, UserListActivity.class, extras);
                }
            });


            lv_connections.setFooterView(footerView);
        }

        lv_connections.setAdapter(adp_connection);
        lv_connections.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // position indexes user's connection list directly, so it relies on the adapter
                // showing the connections in that same order.
                User u = user.getConnections().get(position);
                Bundle args = new Bundle();
                args.putSerializable("user", u);
                IntentTools.changeActivityWithExtras(mCtx, PublicProfileActivity.class, args);
            }
        });

    }

    /**
     * Resets both experience lists from user and binds a new adapter over the current list, so
     * earlier unsaved deletions are forgotten.
     */
    private void handleExperiences() {
        /*
         * in here, we will have a current experiences list and a deleted experiences list
         * we initially populate the current experiences with user array and keep the deleted empty
         */
        list_deletedExperiences = new ArrayList<Experience>();

        list_currentExperiences = new ArrayList<Experience>(user.getExperiences());
        adp_work = new ExperienceAdapter(mCtx, list_currentExperiences);

        adp_work.setOnExperienceDeleteListener(new ExperienceAdapter.OnExperienceDeleteListener() {
            @Override
            public void onExperienceDelete(Experience deleted) {
                // Only an experience with a positive id goes on the deleted list sent to the
                // server. One with id 0 or below is simply dropped from the current list.
                if(deleted.getExperienceId() > 0)
                    list_deletedExperiences.add(deleted);

                // remove uses Experience.equals and drops only the first match.
                list_currentExperiences.remove(deleted);
                adp_work.notifyDataSetChanged();

                CGLogger.d("Size of deleted experiences is " + list_deletedExperiences.size());
            }
        });

        lv_work.setAdapter(adp_work);
    }

    /**
     * Rebuilds the whole skill row from list_currentSkills on every change. Delete icons appear
     * only in edit mode.
     */
    private void handleSkills() {
        // Clearing first keeps each rebuild from adding a second copy of every skill.
        skillContainer.removeAllViews();
        for (final Skill s : list_currentSkills) {
            final Skill skill = s;
            View skillView = mInflater.inflate(R.layout.li_skill, null);

            TextView textView = (TextView)skillView.findViewById(R.id.li_skill_tv);
            textView.setText(s.getSkillName());

            ImageView iv_delete = (ImageView) skillView.findViewById(R.id.li_skill_delete);
            if (isEditMode) {
                CGLogger.i("Setting delete logo's visibility");
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the skill to the deleted list and redraws. The redraw from inside
                        // this listener replaces the view that was tapped.
                        list_currentSkills.remove(skill);
                        list_deletedSkills.add(skill);
                        handleSkills();
                    }
                });
            } else {
                iv_delete.setVisibility(View.GONE);
            }

            // need to setup margins here
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // 2 dp at the sides and 5 dp above and below, converted to pixels for the screen's
            // density.
            int sideMargin = VisualTools.dpToPx(mCtx, 2), verticalMargin = VisualTools.dpToPx(mCtx, 5);
            params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
            skillView.setLayoutParams(params);

            // Each view is inserted at the front, so the row shows the list in reverse: skills A,
            // B, C appear as C, B, A.
            skillContainer.addView(skillView, 0);
        }

        skillContainer.invalidate();
    }

    /**
     * Opens the same camera-or-gallery choice as addPhotoClicked and the avatar tap in edit mode.
     */
    @OnClick(R.id.frg_profile_avataredit) public void onNewAvatar() {
        CGLogger.i("Edit avatar clicked");

        displayPhotoOptions();
    }

    @OnClick(R.id.frg_profile_addphoto) public void addPhotoClicked() {
        CGLogger.i("Add photo clicked");

        displayPhotoOptions();
    }

    /**
     * Offers camera or gallery, then creates a chooser for that choice and starts it. The picked
     * image comes back through onActivityResult, then onImageChosen or onError.
     */
    private void displayPhotoOptions() {
        CharSequence[] avatarOptions = {"Take Photo", "Choose From Gallery"};
        new MaterialDialog.Builder(getActivity())
                .typeface("ProximaNova-Reg", "ProximaNova-Light")
                .items(avatarOptions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // i is the tapped row, 0 or 1, matching the two options above.
                        switch (i) {
                            case 0:
                                imageChooserManager = new ImageChooserManager(FrgProfile.this, ChooserType.REQUEST_CAPTURE_PICTURE, "chain", false);
                                break;

                            case 1:
                                imageChooserManager = new ImageChooserManager(FrgProfile.this, ChooserType.REQUEST_PICK_PICTURE, "chain", false);
                                break;
                        }

                        // The listener is this fragment, so its onImageChosen and onError receive
                        // the outcome.
                        imageChooserManager.setImageChooserListener(FrgProfile.this);
                        // A failing choose() is printed and shown to the user.
                        try {
                            String choose = imageChooserManager.choose();
                            CGLogger.i("Choose is " + choose);
                        } catch(Exception e) {
                            e.printStackTrace();
                            VisualTools.createWarningDialog(getActivity(), "The camera or gallery could not be opened").show();
                        }
                    }
                }).show();
    }

    /**
     * Flips the mode and brings the skill row, the edit-only controls, the edit icon and the work
     * adapter into line with it.
     */
    private void toggleEditMode() {
        isEditMode = !isEditMode;

        // Rebuilt first so each skill's delete icon matches the new mode.
        handleSkills();

        if(isEditMode) {
            btn_addnewexperience.setVisibility(View.VISIBLE);
            btn_addnewskill.setVisibility(View.VISIBLE);
            btn_edit.setBackgroundResource(R.drawable.slct_profile_save);
            btn_badgeChange.setVisibility(View.VISIBLE);
            rl_avatarEdit.setVisibility(View.VISIBLE);

            // here adapters setEditMode to true
            adp_work.setEditMode(true);
        } else {
            btn_addnewexperience.setVisibility(View.GONE);
            btn_addnewskill.setVisibility(View.GONE);
            btn_edit.setBackgroundResource(R.drawable.slct_profile_edit);
            btn_badgeChange.setVisibility(View.GONE);
            rl_avatarEdit.setVisibility(View.GONE);

            // here adapters setEditMode to false
            adp_work.setEditMode(false);
        }
    }

    /**
     * Loads every known skill from the local database on a background thread. list_allSkills is
     * replaced right away and filled when the task ends. The task's return value is not used.
     */
    public void getAllSkills() {
        // The old list is replaced here, so any reader before the task ends sees it empty.
        list_allSkills = new ArrayList<Skill>();
        // Written only by the worker thread, and copied only after the worker is done.
        final ArrayList<Skill> loaded = new ArrayList<Skill>();

        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                // Runs off the UI thread because it reads the database.
                SkillList allSkillsList = DBApiWrapper.getInstance(mCtx).loadSkills();

                for(Skill s : allSkillsList.getSkillList()) {
                    loaded.add(s);
                }

                return "okay";
            }

            // Handed over on the UI thread, which is the one reading list_allSkills.
            @Override
            protected void onPostExecute(String result) {
                list_allSkills.addAll(loaded);
            }
        }.execute(null, null, null);
    }

    /**
     * Swaps the skill row for the picker, which offers every catalogue skill the user does not
     * already have.
     */
    public void displayAllSkills() {
        btn_addnewskill.setVisibility(View.GONE);
        btn_skilldone.setVisibility(View.VISIBLE);
        collectionPicker.setVisibility(View.VISIBLE);
        skillContainer.setVisibility(View.GONE);

        list_collectionItems = new ArrayList<CGCollectionItem>();

        // Times only the filtering and drawing, for the debug log.
        long startMillis = System.currentTimeMillis();

        for(Skill s : list_allSkills) {
            // contains relies on Skill.equals to decide which catalogue skills are already held.
            if(!list_currentSkills.contains(s))
                list_collectionItems.add(new CGCollectionItem(s));
        }

        collectionPicker.setItems(list_collectionItems);
        collectionPicker.drawItemView();

        long endMillis = System.currentTimeMillis();

        CGLogger.d("Display all skills took " + (endMillis - startMillis) + " ms");
    }

    /**
     * Appends every ticked picker item to the current skills, then hides the picker and restores
     * the skill row.
     */
    @OnClick(R.id.frg_profile_btn_skilldone) public void onSkillDone() {
        for(CGCollectionItem i : collectionPicker.getItems()) {
            if(i.isSelected) {
                // Added at the end of the list, so after handleSkills these skills show at the
                // front of the row.
                list_currentSkills.add(i.getSkill());
            }
        }

        collectionPicker.setVisibility(View.GONE);
        skillContainer.setVisibility(View.VISIBLE);

        handleSkills();

        btn_skilldone.setVisibility(View.GONE);
        btn_addnewskill.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.frg_profile_btn_addnewskill) public void onAddNewSkillClicked() {
        CGLogger.i("Add new skill clicked");

        displayAllSkills();

        // send analytics call here
        CGAnalytics.getInstance().button("Add New Skill Button");
    }

    @OnClick(R.id.frg_profile_btn_badgechange) public void changeBadgeClicked() {
        final CGChooseBadgeDialog badgeSelector = new CGChooseBadgeDialog();
        badgeSelector.setListener(new CGChooseBadgeDialog.OnBadgeSelectedListener() {
            @Override
            public void onBadgeSelected(Badge b) {
                // Only the local user copy changes; the server gets the new badge with the next
                // save.
                user.setBadge(b);
                tv_badgename.setText(b.getName());

                // Drawn at size 24 here, while the profile load draws the icon at 32.
                VisualTools.displayLogoResized(mCtx, iv_badgeicon, b.getIcon(), 24);

                badgeSelector.dismiss();
            }
        });

        // Shown through the activity's framework fragment manager, not through this fragment's own
        // manager.
        badgeSelector.show(getActivity().getFragmentManager(), "Badge selector");

        // send analytics call here
        CGAnalytics.getInstance().button("Badge Selector Button");
    }

    @OnClick(R.id.frg_profile_btn_addnewexperience) public void onAddNewExperienceClicked() {
        CGAddExperienceDialog dia = new CGAddExperienceDialog();
        dia.setListener(new CGAddExperienceDialog.OnNewExperienceListener() {
            @Override
            public void onNewExperience(Experience e) {
                CGLogger.i("Adding experience " + e.getPosition() + " - " + e.getCompany());
                // Added to the list the adapter reads, so it shows in the work list and is sent as
                // current on the next save.
                list_currentExperiences.add(e);
                adp_work.notifyDataSetChanged();
            }
        });

        dia.show(getActivity().getFragmentManager(), "Add Experience");

        // send analytics call here
        CGAnalytics.getInstance().button("Add New Experience Button");
    }

    @OnClick(R.id.frg_profile_btn_edit) public void editClick() {
        // Nothing to edit until the profile has loaded.
        if(user == null) return;

        // In edit mode the save starts before the mode is left. The save is asynchronous, so the
        // screen returns to view mode without waiting for its result.
        if(isEditMode) {
            CGLogger.i("Saving changes");
            updateProfile();
        }

        toggleEditMode();

        // send analytics call here
        CGAnalytics.getInstance().button("Edit Button");
    }

    @OnClick(R.id.frg_profile_iv_avatar) public void avatarClicked() {
        if(user == null) return;
        // In edit mode a tap changes the photo; otherwise it opens the avatar large from its URL.
        if(isEditMode) {
            CGLogger.i("Edit mode avatar clicked");

            displayPhotoOptions();
        } else {
            CGBigImageDialog bigImage = new CGBigImageDialog();
            Bundle args = new Bundle();
            args.putString("url", user.getAvatar());
            bigImage.setArguments(args);
            bigImage.show(getActivity().getFragmentManager(), "BigImage");
        }
    }

    /**
     * Sends one request with the full edit state: avatar, badge, title, and the current and
     * deleted lists of experiences and skills.
     */
    private void updateProfile() {
        // Not cancelable, so it stays up until the request reports success or failure.
        final MaterialDialog progressDialog = VisualTools.createProgressDialog(getActivity(), "Saving changes");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "https://api.example/v1/me/update";

        JSONObject body = new JSONObject();

        try {
           // Sends the uploaded URL only after a confirmed crop; otherwise the loaded avatar URL
           // goes back unchanged.
           if(pictureChange)
               body.put("avatar", avatarPath);
            else
               body.put("avatar", user.getAvatar());

            // Without a badge none is sent, and the server keeps what it has.
            if(user.getBadge() != null)
                body.put("badge_id", user.getBadge().getId());
            // title holds the value from the last load.
            body.put("title", title);



           /*
            * Preparing experiences
            */
            JSONArray currentExperiences = new JSONArray();

            for(Experience e : list_currentExperiences) {
                currentExperiences.put(e.toJsonObject());
            }

            JSONArray deletedExperiences = new JSONArray();
            for(Experience e : list_deletedExperiences) {
                deletedExperiences.put(e.toJsonObject());
            }

            JSONObject experiences = new JSONObject();

            // Each list is put as its JSON text, so "current" and "deleted" arrive as strings, not
            // as nested arrays.
            experiences.put("current", currentExperiences.toString());
            experiences.put("deleted", deletedExperiences.toString());

            body.put("experiences", experiences);

            /*
             * Preparing skills
             */
            JSONArray currentSkills = new JSONArray();
            for(Skill s : list_currentSkills) {
                currentSkills.put(s.toJson());
            }

            JSONArray deletedSkills = new JSONArray();
            for(Skill s : list_deletedSkills) {
                deletedSkills.put(s.toJson());
            }

            JSONObject skills = new JSONObject();

            // As with experiences, both skill lists are put as JSON text.
            skills.put("current", currentSkills.toString());
            skills.put("deleted", deletedSkills.toString());

            body.put("skills", skills);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CGApi.getInstance().postRequest(url, body, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                // Only the dialog closes on success. The lists, including the deleted ones, keep
                // their state until the next profile load rebuilds them.
                progressDialog.dismiss();
            }

            @Override
            public void failure(CGApiError error) {
                progressDialog.dismiss();

                MaterialDialog dialog = VisualTools.createWarningDialog(parentActivity, "Oops, server error occured. If this problem persists, please contact support");
                dialog.show();
            }
        });
    }

        /**
         * Opens the calendar screen through parentActivity.
         */
        @OnClick(R.id.frg_profile_calendar) public void calendarClick() {
            IntentTools.changeActivity(parentActivity, CalendarActivity.class, false);
        }

        /**
         * Opens the settings screen the same way.
         */
        @OnClick(R.id.frg_profile_settings) public void settingsClick() {
            IntentTools.changeActivity(parentActivity, SettingsActivity.class, false);
        }

    /**
     * Passes camera and gallery results to the chooser; cancels and other request codes are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            // If this instance holds no chooser, one is rebuilt for the same request type before
            // submitting. This happens, for example, when the fragment was recreated while the
            // camera was open.
            if(imageChooserManager == null) {
                reinitializeImageChooser(requestCode);
            }
            imageChooserManager.submit(requestCode, data);
        }
    }

    private void reinitializeImageChooser(int type) {

        // Same folder name and flag as in displayPhotoOptions; reinitialize is given no stored
        // path.
        imageChooserManager = new ImageChooserManager(this, type, "chain", false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(null);

    }

    /**
     * Moved to the UI thread because it builds and shows a dialog and sets an image view.
     * avatarPath changes only when the crop is confirmed: that uploads the stored cropped file,
     * sets avatarPath to its URL and sets pictureChange (cleared if the upload fails); without
     * that, updateProfile does not send it.
     */
    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        // getActivity is used unchecked here, so the fragment must still be attached when the
        // chooser reports.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.i("Path of chosen image is " + chosenImage.getFilePathOriginal());

                // The crop dialog opens on the original file; only its positive button applies the
                // crop.
                cropDialog = new CGCropDialog(getActivity(), chosenImage.getFilePathOriginal(), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Bitmap bmp = cropDialog.getCroppedBitmap();
                        // The cropped image shows at once, before the upload finishes.
                        iv_avatar.setImageBitmap(bmp);

                        // Uploaded as RegisterActivity does it; the save sends the URL it is served at.
                        String serverAvatarPath = System.currentTimeMillis() + ".png";
                        // The file name comes from the current time in milliseconds, and
                        // avatarPath is built from that same name so the two match.
                        avatarPath = "https://uploads.example/uploads/" + serverAvatarPath;

                        // Set before the upload returns, so a save made meanwhile already sends
                        // the new URL.
                        pictureChange = true;
                        // FileTools stores the bitmap to a file, and that file is uploaded under
                        // serverAvatarPath.
                        ChainApiWrapper.getInstance().uploadPicture(mCtx, FileTools.storeImage(bmp), serverAvatarPath, new Callback() {
                            @Override
                            public void success(JSONObject response) {
                            }

                            // Success needs no action, since avatarPath and pictureChange were
                            // already set.
                            @Override
                            public void failure(CGApiError error) {
                                // Not uploaded: the save keeps the avatar the user has, and says so.
                                pictureChange = false;
                                if(getActivity() != null)
                                    VisualTools.createWarningDialog(getActivity(), "Your photo could not be uploaded").show();
                            }
                        });
                    }
                });

                cropDialog.show();
            }
        });
    }

    /**
     * s is not shown. Every chooser error gets the same fixed message.
     */
    @Override
    public void onError(final String s) {
        // Switches to the UI thread for the dialog, as onImageChosen does.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorMessage = "ImageChooserError, Out of memory error";
                CGLogger.e(errorMessage);

                MaterialDialog dialog = VisualTools.createWarningDialog(getActivity(), errorMessage);
                dialog.show();
            }
        });
    }

}
