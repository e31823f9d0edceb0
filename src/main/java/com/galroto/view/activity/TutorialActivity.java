/*
 * Shows the tutorial layout over a blurred, tinted backdrop and closes itself when the go button
 * is tapped.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.view.custom.blurbehind.BlurBehind;

public class TutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tutorial);
		// Must follow setContentView, because the injector looks up the go button in the inflated
		// layout.
		ButterKnife.inject(this);

		BlurBehind.getInstance().withAlpha(90).withFilterColor(Color.parseColor("#222222")).setBackground(this);
	}

	@OnClick(R.id.act_tutorial_go)
	public void goClicked() {
		finish();
	}

}
