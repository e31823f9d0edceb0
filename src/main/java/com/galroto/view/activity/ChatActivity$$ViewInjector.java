/*
 * Binds ChatActivity's four view fields and its two button handlers to views found in the given
 * source, and clears the fields again on reset. inject looks up each view by id and casts it to
 * the field's type. It wires the back and send buttons to backClicked and sendClicked through
 * debouncing listeners. reset nulls only the four fields and leaves the listeners on their views.
 */
package com.galroto.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string is only used in that error.
    view = finder.findRequiredView(source, R.id.frg_chat_lv, "field 'lv_chat'");
    target.lv_chat = finder.castView(view, R.id.frg_chat_lv, "field 'lv_chat'");
    view = finder.findRequiredView(source, R.id.frg_chat_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.frg_chat_loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.frg_chat_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.frg_chat_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.frg_chat_messagebox, "field 'et_messagebox'");
    target.et_messagebox = finder.castView(view, R.id.frg_chat_messagebox, "field 'et_messagebox'");
    view = finder.findRequiredView(source, R.id.frg_chat_back, "method 'backClicked'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap does not run backClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.frg_chat_send, "method 'sendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendClicked();
      }
    });
  }

  /**
   * This must stay in step with inject: each field that inject assigns is set back to null here.
   */
  @Override public void reset(T target) {
    target.lv_chat = null;
    target.loading = null;
    target.tv_name = null;
    target.et_messagebox = null;
  }
}
