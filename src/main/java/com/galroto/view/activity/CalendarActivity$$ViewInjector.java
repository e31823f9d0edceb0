/*
 * Binds CalendarActivity's views into its fields and wires two click handlers through ButterKnife.
 * inject looks up each view as required and casts it to the field's type. It attaches debouncing
 * listeners that forward taps to toggleEvents and closeClicked. The description strings name the
 * field or method in the error raised if an id is missing. reset nulls the four view fields but
 * leaves the listeners on the views.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

import pl.droidsonroids.gif.GifImageView;

public class CalendarActivity$$ViewInjector<T extends CalendarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_calendar_list, "field 'lv_events'");
    target.lv_events = finder.castView(view, R.id.act_calendar_list, "field 'lv_events'");
    view = finder.findRequiredView(source, R.id.act_calendar_loading, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.act_calendar_loading, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.act_calendar_toggle, "field 'btn_toggle' and method 'toggleEvents'");
    target.btn_toggle = finder.castView(view, R.id.act_calendar_toggle, "field 'btn_toggle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.toggleEvents();
      }
    });
    view = finder.findRequiredView(source, R.id.act_calendar_noevents, "field 'tv_noevents'");
    target.tv_noevents = finder.castView(view, R.id.act_calendar_noevents, "field 'tv_noevents'");
    // The close view is looked up only to attach its click handler and is not stored in a field,
    // so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.act_calendar_close, "method 'closeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.closeClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.lv_events = null;
    target.pb_loading = null;
    target.btn_toggle = null;
    target.tv_noevents = null;
  }
}
