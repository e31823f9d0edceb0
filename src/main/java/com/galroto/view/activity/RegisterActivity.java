package com.galroto.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.api.ChainApiWrapper;
import com.galroto.model.Badge;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.view.fragment.FrgRegisterA;
import com.galroto.view.fragment.FrgRegisterB;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Hosts the two-step sign-up. FrgRegisterA collects the details, then onContinueClicked swaps in
 * FrgRegisterB with those details as arguments.
 */
public class RegisterActivity extends FragmentActivity implements FrgRegisterA.OnContinueClickedListener {

    public static final String KEY_BADGES = "badges";
    @InjectView(R.id.act_register_content) FrameLayout fl_content;
    public ArrayList<Badge> mBadges;
    Fragment contentFragment;
    Fragment savedBFragment = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        CGAnalytics.getInstance().screen("Register Screen");
        ButterKnife.inject(this);

        if (contentFragment == null) {
            contentFragment = new FrgRegisterA();
        }
        // The launching intent must carry extras. With none, getExtras() returns null and this
        // line throws.
        mBadges = (ArrayList<Badge>) getIntent().getExtras().getSerializable(KEY_BADGES);
        CGLogger.i("RegisterActivity onCreate");
        switchFragment(contentFragment, "RegisterA");
    }

    /**
     * Replaces the fragment in the content frame and records the change on the back stack, so Back
     * pops to the previous fragment.
     */
    public void switchFragment(Fragment target, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.act_register_content, target,tag);
        transaction.addToBackStack(null).commit();
    }


    // region Callbacks
    @Override
    public void onContinueClicked(final String avatar, String email, String firstname, String lastname, String password) {
        // ************* Upload picture first
        contentFragment = new FrgRegisterB();
        // The server file name comes from the current time in milliseconds. For example, a time of
        // 1234 ms gives 1234.png, as the stored image is a PNG.
        String serverAvatarPath = System.currentTimeMillis()+".png";
        // The avatar URL reuses the same file name passed to uploadPicture below. A failed upload
        // (also that of no picture) empties it.
        final Bundle args = new Bundle();
        args.putString("avatar", "https://uploads.example/uploads/"+serverAvatarPath);
        ChainApiWrapper.getInstance().uploadPicture(this, avatar, serverAvatarPath, new Callback() {
            @Override
            public void success(JSONObject response) {

            }

            @Override
            public void failure(CGApiError error) {
                args.putString("avatar", "");
            }
        });

        args.putString("email", email);
        args.putString("firstname", firstname);
        args.putString("lastname", lastname);
        args.putString("password", password);
        contentFragment.setArguments(args);

        switchFragment(contentFragment, "RegisterB");
    }
    // endregion

    @Override public void onBackPressed() {
        // Back on step one closes the screen; on step two it pops back to step one.
        if (getSupportFragmentManager().findFragmentById(R.id.act_register_content) instanceof FrgRegisterA) finish();
        super.onBackPressed();
    }
}
