/*
 * Binds the six FeedEventRenderer.ViewHolder fields to views in an inflated event row: the
 * attendance list, name, date, hour, background and promoted marker. inject finds each required
 * view by id and casts it to the field's declared type. A missing id fails with the quoted field
 * name, and a view of another type fails the cast. ButterKnife.inject in the ViewHolder
 * constructor finds this class by its name.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

/**
 * Binds the views of FeedEventRenderer.ViewHolder.
 */
public class FeedEventRenderer$ViewHolder$$ViewInjector<T extends com.galroto.renderer.FeedEventRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_feed_event_attendance, "field 'attendance'");
    target.attendance = finder.castView(view, R.id.li_feed_event_attendance, "field 'attendance'");
    view = finder.findRequiredView(source, R.id.li_feed_event_name, "field 'name'");
    target.name = finder.castView(view, R.id.li_feed_event_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.li_feed_event_date, "field 'date'");
    target.date = finder.castView(view, R.id.li_feed_event_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.li_feed_event_hour, "field 'hour'");
    target.hour = finder.castView(view, R.id.li_feed_event_hour, "field 'hour'");
    view = finder.findRequiredView(source, R.id.li_feed_event_bg, "field 'background'");
    target.background = finder.castView(view, R.id.li_feed_event_bg, "field 'background'");
    view = finder.findRequiredView(source, R.id.li_feed_event_promoted, "field 'promoted'");
    target.promoted = finder.castView(view, R.id.li_feed_event_promoted, "field 'promoted'");
  }

  /**
   * Clears all six fields set by inject, so the holder keeps no references to the row's views.
   */
  @Override public void reset(T target) {
    target.attendance = null;
    target.name = null;
    target.date = null;
    target.hour = null;
    target.background = null;
    target.promoted = null;
  }
}
