/*
 * Binds the check-in screen's views to CheckinActivity's fields, wires four views to its click
 * methods, and lets those fields be cleared again. inject looks each id up in the source through
 * the Finder, casts the view to the field's type and assigns it on the target. Where a method is
 * bound, it also attaches a debouncing listener. CheckinActivity.onCreate reaches inject through
 * ButterKnife.inject(this) right after setContentView, so every id here must exist in that layout
 * by then. reset only nulls fields and leaves the listeners in place.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.flingswipe.SwipeFlingAdapterView;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;

/**
 * T is bounded by CheckinActivity so that the package-visible fields and methods assigned and
 * called below resolve against it; making any of them private would break this class.
 */
public class CheckinActivity$$ViewInjector<T extends com.galroto.view.activity.CheckinActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view just long enough to cast it and, for the clickable ones,
    // to attach a listener.
    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view is not of
    // the field's type. Both put the quoted description in the message, so a layout mismatch fails
    // here during onCreate rather than on first use.
    view = finder.findRequiredView(source, R.id.act_checkin_vv, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.act_checkin_vv, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.act_checkin_lv_nearby, "field 'mNearbyList'");
    target.mNearbyList = finder.castView(view, R.id.act_checkin_lv_nearby, "field 'mNearbyList'");
    view = finder.findRequiredView(source, R.id.act_checkin_lv_events, "field 'mEventsList'");
    target.mEventsList = finder.castView(view, R.id.act_checkin_lv_events, "field 'mEventsList'");
    // This view serves both a field and a method, so the lookup description names both while the
    // cast names only the field; the listener is then attached to the same uncast view.
    view = finder.findRequiredView(source, R.id.act_checkin_btn_nearby, "field 'mNearbyButton' and method 'nearbyClicked'");
    target.mNearbyButton = finder.castView(view, R.id.act_checkin_btn_nearby, "field 'mNearbyButton'");
    // DebouncingOnClickListener runs doClick for a click and ignores further clicks until a
    // callback it posts re-enables them, so a quick double tap reaches nearbyClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // target is final so the anonymous listener can capture it; the listener keeps the
          // activity reachable for as long as the view holds it.
          target.nearbyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_checkin_btn_events, "field 'mEventsButton' and method 'eventsClicked'");
    target.mEventsButton = finder.castView(view, R.id.act_checkin_btn_events, "field 'mEventsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.eventsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_checkin_tabholder, "field 'mTabHolder'");
    target.mTabHolder = finder.castView(view, R.id.act_checkin_tabholder, "field 'mTabHolder'");
    view = finder.findRequiredView(source, R.id.act_checkin_swipeinfo, "field 'mSwipeInfo'");
    target.mSwipeInfo = finder.castView(view, R.id.act_checkin_swipeinfo, "field 'mSwipeInfo'");
    view = finder.findRequiredView(source, R.id.act_checkin_addholder, "field 'mAddHolder'");
    target.mAddHolder = finder.castView(view, R.id.act_checkin_addholder, "field 'mAddHolder'");
    view = finder.findRequiredView(source, R.id.act_checkin_skipholder, "field 'mSkipHolder'");
    target.mSkipHolder = finder.castView(view, R.id.act_checkin_skipholder, "field 'mSkipHolder'");
    view = finder.findRequiredView(source, R.id.act_checkin_swipeflingadapterview, "field 'mSwipeCardView'");
    target.mSwipeCardView = finder.castView(view, R.id.act_checkin_swipeflingadapterview, "field 'mSwipeCardView'");
    view = finder.findRequiredView(source, R.id.li_countdown_wrapper, "field 'mCountdownWrapper'");
    target.mCountdownWrapper = finder.castView(view, R.id.li_countdown_wrapper, "field 'mCountdownWrapper'");
    view = finder.findRequiredView(source, R.id.li_countdown_timeleft, "field 'mTimeleft'");
    target.mTimeleft = finder.castView(view, R.id.li_countdown_timeleft, "field 'mTimeleft'");
    view = finder.findRequiredView(source, R.id.act_checkin_limitededition_holder, "field 'mLimitedEditionView'");
    target.mLimitedEditionView = finder.castView(view, R.id.act_checkin_limitededition_holder, "field 'mLimitedEditionView'");
    view = finder.findRequiredView(source, R.id.act_checkin_reach, "field 'mLimitedReachProgressBar'");
    target.mLimitedReachProgressBar = finder.castView(view, R.id.act_checkin_reach, "field 'mLimitedReachProgressBar'");
    view = finder.findRequiredView(source, R.id.act_checkin_tutorialHolder, "field 'fl_tutorialHolder'");
    target.fl_tutorialHolder = finder.castView(view, R.id.act_checkin_tutorialHolder, "field 'fl_tutorialHolder'");
    view = finder.findRequiredView(source, R.id.act_checkin_tutorialText, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.act_checkin_tutorialText, "field 'mTutorialText'");
    view = finder.findRequiredView(source, R.id.act_checkin_hand, "field 'mTutorialHand'");
    target.mTutorialHand = finder.castView(view, R.id.act_checkin_hand, "field 'mTutorialHand'");
    view = finder.findRequiredView(source, R.id.act_checkin_limited_info, "field 'mLimitedInfoTv'");
    target.mLimitedInfoTv = finder.castView(view, R.id.act_checkin_limited_info, "field 'mLimitedInfoTv'");
    view = finder.findRequiredView(source, R.id.act_checkin_limited_reach, "field 'mLimitedReachTv'");
    target.mLimitedReachTv = finder.castView(view, R.id.act_checkin_limited_reach, "field 'mLimitedReachTv'");
    // The countdown share button and the limited share view have no field on the target, only a
    // click method, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.li_countdown_sharebtn, "method 'onShareClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_checkin_limited_share, "method 'shareOnTwitter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.shareOnTwitter();
        }
      });
  }

  @Override
  public void reset(T target) {
    target.mVideoView = null;
    target.mNearbyList = null;
    target.mEventsList = null;
    target.mNearbyButton = null;
    target.mEventsButton = null;
    target.mTabHolder = null;
    target.mSwipeInfo = null;
    target.mAddHolder = null;
    target.mSkipHolder = null;
    target.mSwipeCardView = null;
    target.mCountdownWrapper = null;
    target.mTimeleft = null;
    target.mLimitedEditionView = null;
    target.mLimitedReachProgressBar = null;
    target.fl_tutorialHolder = null;
    target.mTutorialText = null;
    target.mTutorialHand = null;
    target.mLimitedInfoTv = null;
    target.mLimitedReachTv = null;
  }
}
