/*
 * Fills UserListActivity's list and header fields from the inflated layout and sends back-button
 * clicks to backClicked. Reset clears the two fields, so the activity no longer holds those views.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

public class UserListActivity$$ViewInjector<T extends com.galroto.view.activity.UserListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_userlist_lv, "field 'lv_users'");
    // castView converts the found view to the field's declared type, ListView here. A layout
    // widget of another type fails at this point, quoting the field description.
    target.lv_users = finder.castView(view, R.id.act_userlist_lv, "field 'lv_users'");
    view = finder.findRequiredView(source, R.id.act_userlist_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.act_userlist_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.act_userlist_back, "method 'backClicked'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls backClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.lv_users = null;
    target.tv_header = null;
  }
}
