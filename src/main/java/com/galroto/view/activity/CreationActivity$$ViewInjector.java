/*
 * Binds CreationActivity's ten view fields to views in the given source and clears them on reset.
 * inject finds each view by id and casts it to the field's type. The view for
 * act_creation_getstarted serves twice: it is assigned to mGetStarted and also given a debouncing
 * click listener that calls onGetStarted. reset nulls every field that inject assigned but leaves
 * the listener on the button.
 */
package com.galroto.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class CreationActivity$$ViewInjector<T extends CreationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_creation_vv, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.act_creation_vv, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.act_creation_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.act_creation_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.act_creation_appname, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.act_creation_appname, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.act_creation_appdesc, "field 'mAppDesc'");
    target.mAppDesc = finder.castView(view, R.id.act_creation_appdesc, "field 'mAppDesc'");
    view = finder.findRequiredView(source, R.id.act_creation_thanks, "field 'mThanks'");
    target.mThanks = finder.castView(view, R.id.act_creation_thanks, "field 'mThanks'");
    view = finder.findRequiredView(source, R.id.act_creation_personalizing, "field 'mPersonalizing'");
    target.mPersonalizing = finder.castView(view, R.id.act_creation_personalizing, "field 'mPersonalizing'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.act_creation_getstarted, "field 'mGetStarted' and method 'onGetStarted'");
    target.mGetStarted = finder.castView(view, R.id.act_creation_getstarted, "field 'mGetStarted'");
    // The listener goes on the same view object that was just cast to mGetStarted, not on a second
    // lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onGetStarted();
      }
    });
    view = finder.findRequiredView(source, R.id.act_creation_part1, "field 'mPart1'");
    target.mPart1 = finder.castView(view, R.id.act_creation_part1, "field 'mPart1'");
    view = finder.findRequiredView(source, R.id.act_creation_part2, "field 'mPart2'");
    target.mPart2 = finder.castView(view, R.id.act_creation_part2, "field 'mPart2'");
    view = finder.findRequiredView(source, R.id.act_creation_part3, "field 'mPart3'");
    target.mPart3 = finder.castView(view, R.id.act_creation_part3, "field 'mPart3'");
  }

  /**
   * Keep this list matched to the fields inject assigns; a field added there and left out here
   * would keep its view after reset.
   */
  @Override public void reset(T target) {
    target.mVideoView = null;
    target.mLogo = null;
    target.mAppName = null;
    target.mAppDesc = null;
    target.mThanks = null;
    target.mPersonalizing = null;
    target.mGetStarted = null;
    target.mPart1 = null;
    target.mPart2 = null;
    target.mPart3 = null;
  }
}
