/*
 * Binds TutorialActivity's go button when ButterKnife.inject runs and sends its clicks to
 * goClicked. No view fields are stored, so reset has nothing to clear.
 */
package com.galroto.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class TutorialActivity$$ViewInjector<T extends com.galroto.view.activity.TutorialActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting this description, if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.act_tutorial_go, "method 'goClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goClicked();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
