/*
 * Binds the forgot-password screen's views for ButterKnife. inject stores the email field on the
 * target and wires the submit and back buttons, through debouncing click listeners, to the
 * target's onSubmitClicked and onBackClicked. Every lookup uses findRequiredView, so a layout
 * without one of these ids fails during injection rather than at first use.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class ForgotPasswordActivity$$ViewInjector<T extends com.galroto.view.activity.ForgotPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_forgotpassword_et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.act_forgotpassword_et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.act_forgotpassword_btn_submit, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClicked(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.act_forgotpassword_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked(
          );
        }
      });
  }

  /**
   * Only et_email is cleared here; the click listeners stay attached to their button views.
   */
  @Override public void reset(T target) {
    target.et_email = null;
  }
}
