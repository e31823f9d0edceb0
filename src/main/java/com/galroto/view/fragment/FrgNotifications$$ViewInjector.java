/*
 * Binds the notifications fragment's list, loading animation, empty-state image and swipe layout
 * to the views with matching ids in an inflated layout. inject must run after the layout is
 * inflated and before these four fields are read. reset sets the same four fields back to null.
 */
package com.galroto.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galroto.R;

import pl.droidsonroids.gif.GifImageView;

public class FrgNotifications$$ViewInjector<T extends FrgNotifications> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks the view up by id, then casts it to the field's type. ButterKnife
    // throws, naming the quoted field, if the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.frg_notifications_lv, "field 'lv_notifications'");
    target.lv_notifications = finder.castView(view, R.id.frg_notifications_lv, "field 'lv_notifications'");
    view = finder.findRequiredView(source, R.id.frg_notifications_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.frg_notifications_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.frg_notifications_nocontent, "field 'iv_noContent'");
    target.iv_noContent = finder.castView(view, R.id.frg_notifications_nocontent, "field 'iv_noContent'");
    view = finder.findRequiredView(source, R.id.frg_notifications_swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.frg_notifications_swiperefresh, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Clears exactly the four fields that inject set.
   */
  @Override public void reset(T target) {
    target.lv_notifications = null;
    target.pb_loading = null;
    target.iv_noContent = null;
    target.mSwipeRefreshLayout = null;
  }
}
