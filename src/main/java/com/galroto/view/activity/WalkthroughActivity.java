/*
 * Runs a paged walkthrough whose pages come from WalkthroughAdapter, with circle indicators
 * following the current page. Tapping get started records the tutorial key tut_login as completed
 * through PrefTools and then closes the screen. Page changes are only logged.
 */
package com.galroto.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.adapter.WalkthroughAdapter;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.custom.CGButton;

import me.relex.circleindicator.CircleIndicator;

public class WalkthroughActivity extends FragmentActivity {

	@InjectView(R.id.act_walkthrough_pager)      ViewPager       pager;
	@InjectView(R.id.act_walkthrough_indicators) CircleIndicator indicators;
	@InjectView(R.id.act_walkthrough_getstarted) CGButton        btn_getStarted;

	WalkthroughAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_walkthrough);
		ButterKnife.inject(this);

		// The adapter is built on the support fragment manager, which is why this screen extends
		// FragmentActivity rather than Activity.
		adapter = new WalkthroughAdapter(getSupportFragmentManager(), this);
		pager.setAdapter(adapter);
		// The pager gets its adapter first, so the indicators attach to a pager that already has
		// pages.
		indicators.setViewPager(pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based: selecting the third page logs Position is 2.
				CGLogger.i("Position is " + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@OnClick(R.id.act_walkthrough_getstarted)
	public void getStarted() {
		// Completion is recorded before finish, so it is saved even though the screen is closing.
		PrefTools.setTutorialCompleted("tut_login");
		finish();
	}

}
