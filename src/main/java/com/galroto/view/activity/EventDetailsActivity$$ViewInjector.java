/*
 * Binds the views of the event details layout to the activity's fields and attaches its click
 * handlers. inject looks up each view by id in source, casts it to the type of the matching field
 * on target and stores it there. Five of the views also get a debounced click listener that calls
 * a method on target; two of those, back and webpage, get only the listener and no field. reset
 * nulls every field that inject set but leaves the listeners on the views.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;
import com.orhanobut.simplelistview.SimpleListView;

import it.sephiroth.android.library.widget.HListView;

import pl.droidsonroids.gif.GifImageView;

public class EventDetailsActivity$$ViewInjector<T extends com.galroto.view.activity.EventDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it and call its methods on each
   * click. Every lookup is required: if an id is absent from source, the lookup fails, and the
   * quoted text names the field or method in that error. castView then expects the found view to
   * match the declared field type, such as CGTextView for tv_title.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_eventdetails_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.act_eventdetails_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.act_eventdetails_description, "field 'tv_description'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_attendance, "field 'lv_attendance'");
    target.lv_attendance = finder.castView(view, R.id.act_eventdetails_attendance, "field 'lv_attendance'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.act_eventdetails_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.act_eventdetails_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.act_eventdetails_scroll, "field 'scroll'");
    // The attend label and the attend button both end in onAttendClicked, because
    // attendTextClicked just forwards to it, so tapping either one toggles attendance.
    view = finder.findRequiredView(source, R.id.act_eventdetails_tv_attend, "field 'tv_attendstatus' and method 'attendTextClicked'");
    target.tv_attendstatus = finder.castView(view, R.id.act_eventdetails_tv_attend, "field 'tv_attendstatus'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not run the
    // handler twice in a row.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.attendTextClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_eventdetails_btn_attend, "field 'btn_attend' and method 'onAttendClicked'");
    target.btn_attend = finder.castView(view, R.id.act_eventdetails_btn_attend, "field 'btn_attend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAttendClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_eventdetails_tweets, "field 'lv_tweets'");
    target.lv_tweets = finder.castView(view, R.id.act_eventdetails_tweets, "field 'lv_tweets'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.act_eventdetails_loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_tweetsloading, "field 'tweetsLoading'");
    target.tweetsLoading = finder.castView(view, R.id.act_eventdetails_tweetsloading, "field 'tweetsLoading'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_tweetsheader, "field 'tv_tweetsHeader'");
    target.tv_tweetsHeader = finder.castView(view, R.id.act_eventdetails_tweetsheader, "field 'tv_tweetsHeader'");
    view = finder.findRequiredView(source, R.id.act_eventdetails_seealltweets, "field 'btn_seeAllTweets' and method 'seeAllClicked'");
    target.btn_seeAllTweets = finder.castView(view, R.id.act_eventdetails_seealltweets, "field 'btn_seeAllTweets'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.seeAllClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_eventdetails_tweetsdivider, "field 'tweetsDivider'");
    // No cast is needed because tweetsDivider is declared as a plain View, and the activity only
    // changes its visibility.
    target.tweetsDivider = view;
    // The back view has no field, so only the listener is attached, and the description names just
    // the method.
    view = finder.findRequiredView(source, R.id.act_eventdetails_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_eventdetails_webpage, "method 'onWebpageClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWebpageClicked();
        }
      });
  }

  /**
   * Clears the fourteen view references so the target no longer holds the views; the click
   * listeners set in inject stay on those views.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.tv_description = null;
    target.lv_attendance = null;
    target.tv_address = null;
    target.tv_date = null;
    target.scroll = null;
    target.tv_attendstatus = null;
    target.btn_attend = null;
    target.lv_tweets = null;
    target.loading = null;
    target.tweetsLoading = null;
    target.tv_tweetsHeader = null;
    target.btn_seeAllTweets = null;
    target.tweetsDivider = null;
  }
}
