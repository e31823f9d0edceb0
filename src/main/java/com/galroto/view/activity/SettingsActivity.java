/*
 * Hosts the settings screen. onCreate inflates the layout, records a screen view and injects
 * views, then places a FrgSettingsList in the content frame through switchFragment. Both the close
 * button and the back key end the activity.
 */
package com.galroto.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.view.fragment.FrgSettingsList;

public class SettingsActivity extends FragmentActivity {

    Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        CGAnalytics.getInstance().screen("Settings Screen");
        ButterKnife.inject(this);
        if (mContent == null) {
            mContent = new FrgSettingsList();
        }
        switchFragment(mContent, "LIST");
    }

    public void switchFragment(Fragment target, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out whatever fragment is in the frame, and each switch is pushed onto the
        // back stack.
        transaction.replace(R.id.act_settings_content, target,tag);
        transaction.addToBackStack(null).commit();
    }


    @OnClick(R.id.act_settings_close)
    public void closeClicked(){
        finish();
    }

    @Override public void onBackPressed() {
        // While mContent holds the settings list, back finishes the activity before the default
        // back handling runs.
        if(mContent instanceof FrgSettingsList) finish();
        super.onBackPressed();
    }
}
