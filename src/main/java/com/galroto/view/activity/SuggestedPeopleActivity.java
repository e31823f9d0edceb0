/*
 * Shows the people attached to one notification. onCreate reads the notification id from the
 * intent, getSuggestedPeople fetches that notification with the stored access token, and the
 * people array is mapped by Jackson into User objects. The list is shown through SuggestedAdapter,
 * which is created only after the data arrives. Its constructor reads the mSuggestedPeopleList
 * field, so that field must be set first.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.model.User;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedPeopleActivity extends Activity {

    // region Vars
    public static final String KEY_NTFID = "notificationId";
    Context mCtx;
    @InjectView(R.id.act_suggested_lv) ListView lv_suggested;
    @InjectView(R.id.act_suggested_pb) ProgressBar pb_loading;
    ArrayList<User> mSuggestedPeopleList;
    SuggestedAdapter mSuggestedAdapter;
    /**
     * The -1 start value is replaced in onCreate, where a missing extra gives 0.
     */
    long notificationId = -1;

    // endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_suggested);
        ButterKnife.inject(this);
        mCtx = this;
        notificationId = getIntent().getLongExtra(KEY_NTFID,0);
        getSuggestedPeople();
    }

    public void getSuggestedPeople(){
        // The id is appended to the notifications path, so an id of 42 requests the path ending in
        // notifications/42.
        String ntfUrl = "https://api.example/v1/notifications/"+notificationId;
        CGApi.getInstance().getRequest(ntfUrl, PrefTools.getAccessToken(), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Detail response is "+response);
                try {
                    JSONObject notification = response.getJSONObject("notification");
                    // ******** People
                    if (notification.has("people")) {
                        JSONArray peopleArry = notification.getJSONArray("people");
                        ObjectMapper mapper = new ObjectMapper();
                        mSuggestedPeopleList = mapper.readValue(peopleArry.toString(), new TypeReference<ArrayList<User>>() {});
                        mSuggestedAdapter = new SuggestedAdapter();
                        lv_suggested.setAdapter(mSuggestedAdapter);
                        pb_loading.setVisibility(View.GONE);
                    }else{
                        CGLogger.i("Notification has no people in it");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            // Failures are only logged, and the screen stays on its progress bar.
            @Override
            public void failure(CGApiError error) {
                CGLogger.e(error.toString());
            }
        });
    }
    // ********************************************** People Adapter
    private class SuggestedAdapter extends ArrayAdapter<User>{
        /**
         * The adapter wraps the list held in mSuggestedPeopleList at construction, and each row
         * uses the li_ntf_connection layout.
         */
        public SuggestedAdapter() {
            super(mCtx, R.layout.li_ntf_connection, mSuggestedPeopleList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when the list view has none to reuse,
            // and every field is then set again for the current user.
            if (convertView == null) convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_ntf_connection, parent, false);
            User u = getItem(position);
            CGTextView text = (CGTextView) convertView.findViewById(R.id.li_ntf_connection_text);
            text.setText(u.getFullname());

            ImageButton btn_approve = (ImageButton) convertView.findViewById(R.id.li_ntf_connection_approve);
            ImageButton btn_ignore = (ImageButton) convertView.findViewById(R.id.li_ntf_connection_ignore);
            // Both action buttons in the row layout are hidden, so a row shows only the user's
            // name and avatar.
            btn_approve.setVisibility(View.GONE);
            btn_ignore.setVisibility(View.GONE);


            CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.li_ntf_connection_avatar);
            VisualTools.displayAvatarResized(mCtx, avatar, u.getAvatar(), 80, true);
            return convertView;
        }
    }
}
