/*
 * Binds NearbyActivity's views and close handler. inject looks up the list and loading views in
 * source by id and casts them into the target's fields, then wires the close view to call
 * closeClicked. reset nulls the two view fields again.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

import pl.droidsonroids.gif.GifImageView;

public class NearbyActivity$$ViewInjector<T extends NearbyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so all three ids
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.act_nearby_lv, "field 'lv_nearby'");
    target.lv_nearby = finder.castView(view, R.id.act_nearby_lv, "field 'lv_nearby'");
    view = finder.findRequiredView(source, R.id.act_nearby_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.act_nearby_loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.act_nearby_close, "method 'closeClicked'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap calls
    // closeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.closeClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.lv_nearby = null;
    target.loading = null;
  }
}
