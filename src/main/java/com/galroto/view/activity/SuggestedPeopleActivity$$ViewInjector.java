/*
 * Binds the suggested-people ListView and ProgressBar from the layout into the activity's
 * lv_suggested and pb_loading fields during ButterKnife injection, failing on a missing id. Reset
 * nulls both fields, and no click handlers are bound.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galroto.R;

public class SuggestedPeopleActivity$$ViewInjector<T extends com.galroto.view.activity.SuggestedPeopleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_suggested_lv, "field 'lv_suggested'");
    target.lv_suggested = finder.castView(view, R.id.act_suggested_lv, "field 'lv_suggested'");
    view = finder.findRequiredView(source, R.id.act_suggested_pb, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.act_suggested_pb, "field 'pb_loading'");
  }

  @Override public void reset(T target) {
    target.lv_suggested = null;
    target.pb_loading = null;
  }
}
