/*
 * Second registration step: collects company, position and a set of skills, then posts the full
 * sign-up to the server. onActivityCreated opens a non-cancelable badge chooser, and the chosen
 * badge's skills are loaded into the picker. It also sets up validation for the two required text
 * fields and turns typing in the search box into a delayed filter over those skills. Submit runs
 * the validator; on success at least two picked skills are required, and a User is built from the
 * fragment arguments plus the typed fields and passed to registerUser. A successful reply stores
 * the returned access token, identifies the user for analytics and moves to the home screen.
 */
package com.galroto.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.interfaces.OnCollectionItemClickListener;
import com.galroto.model.Badge;
import com.galroto.model.CGCollectionItem;
import com.galroto.model.Experience;
import com.galroto.model.Skill;
import com.galroto.model.User;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.TokenTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.RegisterActivity;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGCollectionPicker;
import com.galroto.view.custom.CGEditText;
import com.galroto.view.dialog.CGChooseBadgeDialog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgRegisterB extends Fragment {

    public static final String TAG = "RegisterB";

    /**
     * Argument keys for values handed in from the previous step; they are read only when
     * validation succeeds, and a key missing from the bundle reaches the User as null.
     */
    public static final String KEY_EMAIL = "email";
    public static final String KEY_FIRSTNAME = "firstname";
    public static final String KEY_LASTNAME = "lastname";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_AVATAR = "avatar";

    @InjectView(R.id.frg_register_b_et_company) @NotEmpty EditText et_company;
    @InjectView(R.id.frg_register_b_et_position) @NotEmpty EditText et_position;
    @InjectView(R.id.frg_register_b_et_search) CGEditText et_search;
    @InjectView(R.id.frg_register_b_collectionpicker) CGCollectionPicker picker;

    @InjectView(R.id.frg_register_b_submit) CGButton btn_submit;

    CGChooseBadgeDialog mBadgeDialog;
    Context mCtx;

    RegisterActivity parentActivity;
    MaterialDialog mProgressDialog;
    /**
     * Skills the user has ticked in the picker, in click order; this list becomes the user's
     * skills and the JSON skills array.
     */
    ArrayList<Skill> selectedSkills;

    Validator validator;

    User registeringUser;

    /**
     * items is the list shown by the picker and is rewritten by the search filter; allItems is a
     * full copy of the chosen badge's skills that each filter pass starts from.
     */
    List<CGCollectionItem> items;
    List<CGCollectionItem> allItems;
    ArrayList<Badge> avaliableBadges;
    Badge selectedBadge;

    /**
     * alreadyQuerying is true only while a filter pass is running inside searchRunnable.
     */
    Handler handler;
    Runnable searchRunnable;
    boolean alreadyQuerying = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_register_b, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending search filter would draw into the reset picker.
        handler.removeCallbacks(searchRunnable);
        // Nulls the injected views after the pending filter is removed, so that callback can no
        // longer reach them.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CGLogger.i("Register Fragment B is inflated and onActivityCreated");

        mCtx = getActivity();
        final Bundle args = getArguments();
        // The host must be a RegisterActivity; its badge list is the source of every skill shown
        // here.
        parentActivity = (RegisterActivity) getActivity();
        avaliableBadges = parentActivity.mBadges;
        mBadgeDialog = new CGChooseBadgeDialog();

        CGLogger.i("Avaliable badges are " + avaliableBadges.size());
        mBadgeDialog.setListener(new CGChooseBadgeDialog.OnBadgeSelectedListener() {
            @Override
            public void onBadgeSelected(Badge selectedBadge) {
                FrgRegisterB.this.selectedBadge = selectedBadge;
                items = new ArrayList<>();



                // Badge ids are used as 1-based positions in the available list: a badge with id 3
                // reads its skills from index 2.
                for (Skill skill : avaliableBadges.get((int)selectedBadge.getId() - 1).getSkills()) {
                    CGLogger.i("Adding " + skill.getSkillName() + " to list");
                    items.add(new CGCollectionItem(skill));
                }

                // Snapshot of the full skill list, so clearing items during a search never loses
                // skills.
                allItems = new ArrayList<>(items);

                // Pass the skills to the picker widget
                picker.setItems(items);
                picker.invalidate();
                picker.drawItemView();

                picker.setOnItemClickListener(new OnCollectionItemClickListener() {
                    @Override
                    public void onClick(CGCollectionItem item, int itemPosition) {
                        // A click selects or deselects. This list is what gets sent as the user's skills.
                        if (item.isSelected) selectedSkills.add(item.getSkill()); else selectedSkills.remove(item.getSkill());
                    }
                });

                mBadgeDialog.dismiss();

            }
        });
        // Not cancelable, so back presses and outside taps leave it open; the shown code dismisses
        // it only after a badge is chosen.
        mBadgeDialog.setCancelable(false);
        mBadgeDialog.show(parentActivity.getFragmentManager(), "Badge Chooser");

        // Created on the main thread during onActivityCreated, so filter runnables posted to it
        // run there and may touch the picker.
        handler = new Handler();

        et_company.requestFocus();

        mProgressDialog = VisualTools.createProgressDialog(getActivity(), "Registering...");

        selectedSkills = new ArrayList<>();

        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {

                // Passing the text rules is not enough: with 0 skills picked the warning asks for
                // 2 more, with 1 it asks for 1 more, and nothing is sent.
                if(selectedSkills.size() < 2) {
                    int moreNeed = 2 - selectedSkills.size();
                    VisualTools.createWarningDialog(getActivity(), "You need to select at least " + moreNeed + " more skill").show();
                } else {

                    mProgressDialog.show();

                    // The title joins the fields as position @ company; for example, Developer and
                    // Shop give Developer @ Shop.
                    String title = et_position.getText().toString() + " @ " + et_company.getText().toString();

                    registeringUser = new User(-1, args.getString(KEY_EMAIL), args.getString(KEY_FIRSTNAME),
                            args.getString(KEY_LASTNAME), args.getString(KEY_AVATAR), title);

                    ArrayList<Experience> experiences = new ArrayList<>();
                    // A single experience built from the same two fields; its start year goes into
                    // the request's experiences array.
                    experiences.add(new Experience(et_company.getText().toString(),
                            et_position.getText().toString(), 2014, true));
                    registeringUser.setExperiences(experiences);
                    registeringUser.setSkills(selectedSkills);

                    // The password comes from the arguments and is passed on separately rather
                    // than stored on the User.
                    registerUser(registeringUser, args.getString(KEY_PASSWORD));

                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Every failing rule is reported: text fields show the message inline, and any
                // other view falls back to a long toast.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(mCtx);

                    // Display error messages ;)
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(mCtx, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                if(alreadyQuerying) {
                    handler.removeCallbacks(searchRunnable);
                }

                // Each edit creates a fresh filter that reads the final text s only when it runs.
                searchRunnable = new Runnable() {
                    @Override
                    public void run() {

                        CGLogger.i("Filtering " + s.toString() + " in skills");
                        alreadyQuerying = true;

                        // items is cleared and refilled in place from allItems by case-insensitive
                        // substring match: the query java keeps Java and JavaScript, and an empty
                        // query keeps every skill.
                        items.clear();
                        for(CGCollectionItem item : allItems) {
                            if(item.text.toLowerCase().contains(s.toString().toLowerCase())){
                                CGLogger.i("Adding " + item.text + " to filtered");
                                items.add(item);
                            }
                        }

                        picker.invalidate();
                        picker.drawItemView();

                        alreadyQuerying = false;
                    }
                };

                // The filter runs on the handler 500 ms after the edit.
                handler.postDelayed(searchRunnable, 500);

            }
        });

    }

    /**
     * Builds the sign-up JSON from the user, the password and the chosen badge, then posts it and
     * handles the reply in the callback. Skills become objects of id and name, and experiences
     * become objects of company, position and start year.
     */
    public void registerUser(User user, String password) {
        String url = "https://service.example/auth/register";

        JSONObject body = new JSONObject();

        try {
            body.put("email", user.getEmail());
            body.put("firstname", user.getFirstname());
            body.put("lastname", user.getLastname());
            body.put("avatar", user.getAvatar());
            body.put("password", password);
            body.put("title", user.getTitle());
            body.put("badge_id", selectedBadge.getId());

            JSONArray skills = new JSONArray();
            for(Skill s : user.getSkills()) {
                JSONObject tmp = new JSONObject();
                tmp.put("skill_id", s.getId());
                tmp.put("skillname", s.getSkillName());
                skills.put(tmp);
            }
            body.put("skills", skills);

            JSONArray experiences = new JSONArray();
            for(Experience experience : user.getExperiences()) {
                JSONObject tmp = new JSONObject();
                tmp.put("company", experience.getCompany());
                tmp.put("position", experience.getPosition());
                tmp.put("start_year", experience.getStartYear());
                experiences.put(tmp);
            }
            body.put("experiences", experiences);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CGLogger.i("Sending register request");


        // The token argument is an empty string here, while logout passes the stored access token;
        // no token has been saved at this point in sign-up.
        CGApi.getInstance().postRequest(mCtx, url, body, "", new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Register response received");
                mProgressDialog.dismiss();
                try {
                    // A reply without access_token throws into the catch, which shows a support
                    // warning instead of moving on.
                    String token = response.getString("access_token");
                    PrefTools.setAccessToken(token);

                    MixpanelAPI mixpanelAPI = CGAnalytics.getInstance().getMixpanelAPI();
                    // The returned access token also serves as the analytics identity, for both
                    // events and the people profile.
                    mixpanelAPI.identify(token);
                    mixpanelAPI.getPeople().identify(token);
                    mixpanelAPI.flush();

                    TokenTools.getInstance(parentActivity).handleDeviceToken();
                    IntentTools.changeActivity(parentActivity, HomeActivity.class, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MaterialDialog warning = VisualTools.createWarningDialog(getActivity(),
                            "Something went wrong with your registration. Please contact support@company.example about your issue");
                    warning.show();
                }
            }
            @Override
            public void failure(CGApiError error) {
                // The progress dialog also closes on failure; the error is logged and shown.
                mProgressDialog.dismiss();
                CGLogger.e(error.toString());
                // The fragment may be detached by the time the reply arrives; getActivity then
                // returns null and the warning is skipped.
                if (getActivity() != null)
                    VisualTools.createWarningDialog(getActivity(), "Network connectivity problem. Make sure you are online, then try again").show();
            }
        });
    }
    @OnClick(R.id.frg_register_b_submit)
    public void onSubmitClicked() {
        // The outcome comes back through the listener set in onActivityCreated, which may send the
        // register request.
        validator.validate();
    }

    @OnClick(R.id.frg_register_b_back)
    public void onBackClicked() {
        // Hands off to the activity's back handling, the same path as the system back key.
        getActivity().onBackPressed();
    }

    public interface onSubmitClickedListener {
        void onSubmitClicked(User user);
    }

}
