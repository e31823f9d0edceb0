/*
 * Shows a header and a list of users passed in through the launching intent, and opens a public
 * profile screen for the tapped user. The extras carry the serialized list under KEY_LIST and the
 * header text under KEY_HEADER. If the intent has no extras, no adapter or item listener is set,
 * and only the back button works.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.adapter.UserAdapter;
import com.galroto.model.User;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.IntentTools;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;

public class UserListActivity extends Activity {

	/**
	 * Callers starting this screen must put the user list and header text under these keys.
	 */
	public static final String KEY_LIST   = "list";
	public static final String KEY_HEADER = "header";

	@InjectView(R.id.act_userlist_lv)     ListView   lv_users;
	@InjectView(R.id.act_userlist_header) CGTextView tv_header;

	/**
	 * Kept as a field so the item click listener can look up the tapped User by position.
	 */
	ArrayList<User> list_users;
	Context         mCtx;
	UserAdapter     adp_users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userlist);
		CGAnalytics.getInstance().screen("Who Viewed Profile Screen");
		// Injection has to come after setContentView and before lv_users and tv_header are used
		// below.
		ButterKnife.inject(this);

		// Stored because inside the anonymous click listener, this would mean the listener rather
		// than the activity.
		mCtx = this;

		Bundle extras = this.getIntent().getExtras();

		if (extras != null) {
			list_users = (ArrayList<User>)extras.getSerializable(KEY_LIST);

			tv_header.setText(extras.getString(KEY_HEADER));

			adp_users = new UserAdapter(mCtx, list_users);
			lv_users.setAdapter(adp_users);
			lv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				                                @Override
				                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					                                Bundle extras = new Bundle();
					                                // The profile screen receives the tapped user under
					                                // the key user, for example list_users.get(2) after
					                                // a tap on the third row.
					                                extras.putSerializable("user", list_users.get(position));
					                                IntentTools.changeActivityWithExtras(mCtx,PublicProfileActivity.class,extras);
				                                }
			                                }

			);
		}
	}

	@OnClick(R.id.act_userlist_back)
	public void backClicked() {
		finish();
	}
}
