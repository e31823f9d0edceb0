/*
 * Binds the fragment's six view fields to the views with matching ids in an inflated layout, and
 * sends clicks on the random-contact button to the fragment's randomContactClicked. inject must
 * run after the layout is inflated and before any of these fields is read. reset sets the same six
 * fields back to null, so the fragment keeps no references to that layout.
 */
package com.galroto.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

public class FrgMessages$$ViewInjector<T extends FrgMessages> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks the view up by id in source and then casts it to the field's
    // declared type. ButterKnife throws if the view is absent or of the wrong type, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.frg_messages_lv, "field 'lv_contacts'");
    target.lv_contacts = finder.castView(view, R.id.frg_messages_lv, "field 'lv_contacts'");
    view = finder.findRequiredView(source, R.id.frg_messages_nomessage, "field 'iv_noMessage'");
    target.iv_noMessage = finder.castView(view, R.id.frg_messages_nomessage, "field 'iv_noMessage'");
    view = finder.findRequiredView(source, R.id.frg_messages_pb, "field 'pb_loading'");
    target.pb_loading = finder.castView(view, R.id.frg_messages_pb, "field 'pb_loading'");
    view = finder.findRequiredView(source, R.id.frg_messages_randomcontact, "field 'btn_random' and method 'randomContactClicked'");
    target.btn_random = finder.castView(view, R.id.frg_messages_randomcontact, "field 'btn_random'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap opens the chat
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.randomContactClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.frg_messages_swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.frg_messages_swiperefresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.frg_messages_information, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.frg_messages_information, "field 'tv_info'");
  }

  /**
   * Clears exactly the fields that inject set, in the same order.
   */
  @Override public void reset(T target) {
    target.lv_contacts = null;
    target.iv_noMessage = null;
    target.pb_loading = null;
    target.btn_random = null;
    target.mSwipeRefreshLayout = null;
    target.tv_info = null;
  }
}
