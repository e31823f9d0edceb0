/*
 * Shows the settings screen as a list grouped under sticky section headers and routes taps to web
 * pages, the feedback screen or logout. onActivityCreated fills a fixed list of SettingsItem
 * entries, each holding its own id, a group id and a group label, and hands it to
 * SettingsListAdapter. The click listener switches on the item id. The adapter draws the
 * notifications entry as a row with a switch backed by a stored preference and every other entry
 * as a plain text row, grouping rows under headers by group id. Logout notifies the server, clears
 * local session data and returns to the splash screen.
 */
package com.galroto.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.db.DBApiWrapper;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.SettingsActivity;
import com.galroto.view.activity.SplashActivity;
import com.galroto.view.custom.CGTextView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FrgSettingsList extends Fragment {

    Context mCtx;
    SettingsActivity mParentActivity;
    @InjectView(R.id.frg_settings_list) StickyListHeadersListView list;
    ArrayList<SettingsItem> settings;
    SettingsListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_settingslist, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();
        mParentActivity = (SettingsActivity) getActivity();

        // Order matters: the sticky header list groups consecutive rows by parent, so entries of
        // one group must stay next to each other.
        settings = new ArrayList<>();
        // Id 1 has no click case; it is drawn with a switch that toggles the notification
        // preference instead.
        settings.add(new SettingsItem(1, "Notifications", 1, "GENERAL"));
        settings.add(new SettingsItem(2, "Terms of Service", 1, "GENERAL"));
        settings.add(new SettingsItem(3, "Privacy Policy", 1, "GENERAL"));
        settings.add(new SettingsItem(5, "Feedback / Bug Report", 2, "SUPPORT"));
        settings.add(new SettingsItem(6, "F.A.Q.", 2, "SUPPORT"));
        settings.add(new SettingsItem(7, "Logout", 3, "LOGOUT"));

        adapter = new SettingsListAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes settings directly, which matches the adapter's row order
                // because the adapter was built on this list.
                SettingsItem item = settings.get(position);
                // Dispatch is by item id, not position, so reordering the list does not change
                // what a row does.
                switch (item.getId()) {
                    case 2:
                        changeToWebFragment("https://service.example/docs/tos");
                        break;
                    case 3:
                        changeToWebFragment("https://service.example/docs/privacy");
                        break;
                    case 5:
                        mParentActivity.switchFragment(new FrgFeedback(), "Feedback");
                        break;
                    case 6:
                        changeToWebFragment("https://service.example/docs/faq");
                        break;
                    case 7:
                        logout();
                        break;

                }
            }
        });
    }

    /**
     * The server call is fire-and-forget: local data is cleared and the screen changes right away,
     * and the reply is only logged.
     */
    private void logout() {
        // Tell the server that the user has logged out
        String url = "https://service.example/v1/logout";
        JSONObject body = new JSONObject();
        try {
            body.put("device", "android");
            // Identifies this device to the server by its stored device token.
            body.put("token", PrefTools.getDeviceToken());
            CGLogger.i("Logout android with device token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The access token is read here, before it is removed below; moving the clean-up above
        // this call would send the request without it.
        CGApi.getInstance().postRequest(mCtx, url, body, PrefTools.getAccessToken(), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Logout response is " + response);
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e("Logout error is " + error.toString());
            }
        });

        MixpanelAPI mixpanelAPI = CGAnalytics.getInstance().getMixpanelAPI();
        // Clears the push registration id held in the analytics people profile.
        mixpanelAPI.getPeople().clearPushRegistrationId();

        // Clean local storage and go to splash screen
        Prefs.remove("access_token");
        // Session token, sync times and device token are dropped and both counters are reset to 0,
        // so the next login starts fresh.
        Prefs.remove("last_checkin_time");
        Prefs.remove("last_batch_time");
        Prefs.remove("device_token");
        PrefTools.setPrefInt("notification_count", 0);
        PrefTools.setPrefInt("message_count", 0);

        // Local swipe records are wiped along with the preferences.
        DBApiWrapper.getInstance(mCtx).clearSwipeTable();

        IntentTools.changeActivity(getActivity(), SplashActivity.class, true);
    }

    /**
     * Opens the given page in the web settings fragment, passing the address under the url
     * argument key.
     */
    private void changeToWebFragment(String url) {
        FrgSettingsWeb web = new FrgSettingsWeb();
        Bundle args = new Bundle();
        args.putString("url", url);
        web.setArguments(args);
        mParentActivity.switchFragment(web, "Web Fragment");
    }

    /**
     * Rows and headers both come from settings; StickyListHeadersAdapter adds the header view and
     * the header id used to group rows.
     */
    public class SettingsListAdapter extends ArrayAdapter<SettingsItem> implements StickyListHeadersAdapter {

        public SettingsListAdapter() {
            super(mCtx, R.layout.li_settings_item, settings);
        }

        @Override
        public int getViewTypeCount() {
            // Two row layouts: the switch row and the plain text row.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            SettingsItem item = getItem(position);
            // Only id 1 uses the switch layout, and with two view types a recycled convertView
            // always has the layout its type expects.
            if(item.getId() == 1) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                // Case 0 has no break: after inflating and binding the switch it runs on into case
                // 1, where convertView is no longer null, so only the shared name binding follows.
                case 0:
                    if(convertView == null) {
                        convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_settings_item_preference, parent, false);
                    }
                    Switch checkBox = (Switch) convertView.findViewById(R.id.li_settings_item_switch);
                    // The switch shows the stored preference each time the row is bound, and every
                    // toggle writes it back and logs a button event.
                    checkBox.setChecked(PrefTools.getBoolean("settings_notifications"));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            CGLogger.i("Change notification preference");
                            PrefTools.putBoolean("settings_notifications", isChecked);
                            CGAnalytics.getInstance().button("Notification Preference Button");
                        }
                    });
                case 1:
                    if(convertView == null) {
                        convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_settings_item, parent, false);
                    }
                    break;
            }

            // Both layouts use the same name text view id, so one binding fills either row.
            CGTextView name = (CGTextView) convertView.findViewById(R.id.li_settings_item_name);
            SettingsItem item = getItem(position);
            name.setText(item.getName());
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
            if(convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_settings_header, viewGroup, false);
            }

            CGTextView name = (CGTextView) convertView.findViewById(R.id.li_settings_header_name);
            SettingsItem item = getItem(position);
            name.setText(item.getParentName());
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The parent number is the header id: rows with parents 1, 2 and 3 fall under GENERAL,
            // SUPPORT and LOGOUT.
            return getItem(position).getParent();
        }

    }

    /**
     * Data structure that simulates a parent-child relationship
     */
    class SettingsItem {

        /**
         * id picks the click action and the view type; parent and parentName give the header group
         * and its label.
         */
        int id;
        int parent;
        String name;
        String parentName;

        public SettingsItem(int id, String name, int parent, String parentName) {
            this.id = id;
            this.name = name;
            this.parent = parent;
            this.parentName = parentName;
        }

        public int getId() {
            return id;
        }

        public int getParent() {
            return parent;
        }

        public String getName() {

            return name;
        }

        public String getParentName() {
            return parentName;
        }
    }

}
