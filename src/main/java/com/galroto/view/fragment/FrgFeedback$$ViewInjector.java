/*
 * Binds the message field and send button of FrgFeedback, and routes clicks on the send button to
 * sendClicked. Each view is looked up by id and cast to its field's type; reset sets both fields
 * to null.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class FrgFeedback$$ViewInjector<T extends com.galroto.view.fragment.FrgFeedback> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_feedback_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.frg_feedback_message, "field 'et_message'");
    view = finder.findRequiredView(source, R.id.frg_feedback_send, "field 'btn_send' and method 'sendClicked'");
    target.btn_send = finder.castView(view, R.id.frg_feedback_send, "field 'btn_send'");
    // The listener is attached to the send view itself, and the debouncing wrapper drops repeat
    // clicks that arrive before it enables clicks again.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.sendClicked();
        }
      });
  }

  @Override
  public void reset(T target) {
    target.et_message = null;
    target.btn_send = null;
  }
}
