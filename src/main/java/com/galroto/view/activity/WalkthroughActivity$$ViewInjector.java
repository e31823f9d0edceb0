/*
 * Binds WalkthroughActivity's pager, page indicators and get-started button from the layout, and
 * sends the button's clicks to getStarted. Reset nulls all three fields.
 */
package com.galroto.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGButton;

import me.relex.circleindicator.CircleIndicator;

public class WalkthroughActivity$$ViewInjector<T extends com.galroto.view.activity.WalkthroughActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_walkthrough_pager, "field 'pager'");
    // castView requires the view to be a ViewPager, the field's declared type, or it fails here.
    target.pager = finder.castView(view, R.id.act_walkthrough_pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.act_walkthrough_indicators, "field 'indicators'");
    target.indicators = finder.castView(view, R.id.act_walkthrough_indicators, "field 'indicators'");
    // A single lookup serves both the field and the click handler. Its description therefore names
    // both, and a missing id is reported for both.
    view = finder.findRequiredView(source, R.id.act_walkthrough_getstarted, "field 'btn_getStarted' and method 'getStarted'");
    // The view must be a CGButton to be stored in btn_getStarted.
    target.btn_getStarted = finder.castView(view, R.id.act_walkthrough_getstarted, "field 'btn_getStarted'");
    // Debounced, so rapid repeated taps call getStarted once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getStarted();
        }
      });
  }

  @Override public void reset(T target) {
    target.pager = null;
    target.indicators = null;
    target.btn_getStarted = null;
  }
}
