/*
 * Connects FrgChain's inflated layout to its fields and click methods. inject looks up each
 * required view under source, casts it to the field's declared type and stores it on the fragment.
 * Click-bound views also get listeners that call back into the fragment. reset later nulls the
 * same fields. FrgChain reaches this class through ButterKnife.inject in onCreateView, so the
 * layout must already be inflated: every lookup here is required and fails when its id is absent.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

/**
 * The bound T extends FrgChain lets this class write the fragment's package-private fields
 * directly, because both classes sit in the same package.
 */
public class FrgChain$$ViewInjector<T extends FrgChain> implements ButterKnife.Injector<T> {
  /**
   * Lookups run top to bottom and the first missing or mistyped view throws, so that view's label
   * is the one reported. The quoted third argument only names the binding in that error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_chain_button, "field 'loading'");
    target.loading = finder.castView(view, R.id.frg_chain_button, "field 'loading'");
    view = finder.findRequiredView(source, R.id.frg_chain_lv_nearby, "field 'lv_nearby'");
    target.lv_nearby = finder.castView(view, R.id.frg_chain_lv_nearby, "field 'lv_nearby'");
    view = finder.findRequiredView(source, R.id.frg_chain_lv_events, "field 'lv_events'");
    target.lv_events = finder.castView(view, R.id.frg_chain_lv_events, "field 'lv_events'");
    // One lookup serves both the field and the click method, so the listener goes on the same view
    // instance that is stored in btn_nearby.
    view = finder.findRequiredView(source, R.id.frg_chain_btn_nearby, "field 'btn_nearby' and method 'nearbyClicked'");
    target.btn_nearby = finder.castView(view, R.id.frg_chain_btn_nearby, "field 'btn_nearby'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset it
    // posts to the view's queue has run, so a fast double tap calls nearbyClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is not passed on, because the fragment's handler takes no
          // arguments.
          target.nearbyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_chain_btn_events, "field 'btn_events' and method 'eventsClicked'");
    target.btn_events = finder.castView(view, R.id.frg_chain_btn_events, "field 'btn_events'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.eventsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_chain_btn_city, "field 'btn_city' and method 'cityClicked'");
    target.btn_city = finder.castView(view, R.id.frg_chain_btn_city, "field 'btn_city'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cityClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_chain_tabholder, "field 'mTabHolder'");
    target.mTabHolder = finder.castView(view, R.id.frg_chain_tabholder, "field 'mTabHolder'");
    view = finder.findRequiredView(source, R.id.frg_chain_tabseperator, "field 'mTabSeperator'");
    // No cast is done here because mTabSeperator is declared as a plain View.
    target.mTabSeperator = view;
    view = finder.findRequiredView(source, R.id.frg_chain_swipeinfo, "field 'mSwipeInfo'");
    target.mSwipeInfo = finder.castView(view, R.id.frg_chain_swipeinfo, "field 'mSwipeInfo'");
    view = finder.findRequiredView(source, R.id.frg_chain_addholder, "field 'mAddHolder'");
    target.mAddHolder = finder.castView(view, R.id.frg_chain_addholder, "field 'mAddHolder'");
    view = finder.findRequiredView(source, R.id.frg_chain_skipholder, "field 'mSkipHolder'");
    target.mSkipHolder = finder.castView(view, R.id.frg_chain_skipholder, "field 'mSkipHolder'");
    view = finder.findRequiredView(source, R.id.frg_chain_swipeflingadapterview, "field 'mSwipeCardView'");
    target.mSwipeCardView = finder.castView(view, R.id.frg_chain_swipeflingadapterview, "field 'mSwipeCardView'");
    view = finder.findRequiredView(source, R.id.li_countdown_wrapper, "field 'mCountdownWrapper'");
    target.mCountdownWrapper = finder.castView(view, R.id.li_countdown_wrapper, "field 'mCountdownWrapper'");
    view = finder.findRequiredView(source, R.id.li_countdown_timeleft, "field 'mTimeleft'");
    target.mTimeleft = finder.castView(view, R.id.li_countdown_timeleft, "field 'mTimeleft'");
    view = finder.findRequiredView(source, R.id.frg_chain_limitededition_holder, "field 'mLimitedEditionView'");
    target.mLimitedEditionView = finder.castView(view, R.id.frg_chain_limitededition_holder, "field 'mLimitedEditionView'");
    view = finder.findRequiredView(source, R.id.frg_chain_reach, "field 'mLimitedReachProgressBar'");
    target.mLimitedReachProgressBar = finder.castView(view, R.id.frg_chain_reach, "field 'mLimitedReachProgressBar'");
    view = finder.findRequiredView(source, R.id.frg_chain_tutorialHolder, "field 'fl_tutorialHolder'");
    target.fl_tutorialHolder = finder.castView(view, R.id.frg_chain_tutorialHolder, "field 'fl_tutorialHolder'");
    view = finder.findRequiredView(source, R.id.frg_chain_tutorialText, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.frg_chain_tutorialText, "field 'mTutorialText'");
    view = finder.findRequiredView(source, R.id.frg_chain_hand, "field 'mTutorialHand'");
    target.mTutorialHand = finder.castView(view, R.id.frg_chain_hand, "field 'mTutorialHand'");
    view = finder.findRequiredView(source, R.id.frg_chain_limited_info, "field 'mLimitedInfoTv'");
    target.mLimitedInfoTv = finder.castView(view, R.id.frg_chain_limited_info, "field 'mLimitedInfoTv'");
    view = finder.findRequiredView(source, R.id.frg_chain_limited_reach, "field 'mLimitedReachTv'");
    target.mLimitedReachTv = finder.castView(view, R.id.frg_chain_limited_reach, "field 'mLimitedReachTv'");
    // This view and the three after it are bound only to click methods, so no field is set for
    // them and reset has nothing to clear.
    view = finder.findRequiredView(source, R.id.li_countdown_sharebtn, "method 'onShareClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_chain_limited_share, "method 'shareOnTwitter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shareOnTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_chain_add, "method 'addClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_chain_skip, "method 'skipClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.skipClicked();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same set, so the fragment holds no view
   * references afterwards. The click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.loading = null;
    target.lv_nearby = null;
    target.lv_events = null;
    target.btn_nearby = null;
    target.btn_events = null;
    target.btn_city = null;
    target.mTabHolder = null;
    target.mTabSeperator = null;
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
