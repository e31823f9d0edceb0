/*
 * Wires the settings close view to the activity's closeClicked method through a debouncing click
 * listener during ButterKnife injection. Reset has nothing to clear because no view field is
 * bound.
 */
package com.galroto.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class SettingsActivity$$ViewInjector<T extends com.galroto.view.activity.SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_settings_close, "method 'closeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
      target.closeClicked();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
