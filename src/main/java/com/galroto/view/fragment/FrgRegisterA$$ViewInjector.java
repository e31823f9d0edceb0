/*
 * Binds FrgRegisterA's layout views to its fields and click handlers through ButterKnife. inject
 * looks up each view by id in source and casts it into the matching field where one exists. Where
 * the fragment has a handler, it attaches a DebouncingOnClickListener that calls that handler.
 * reset clears the same fields afterward. Every lookup is required, so a layout missing any of
 * these ids fails injection with the quoted description naming the field or method.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class FrgRegisterA$$ViewInjector<T extends FrgRegisterA> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the same view is cast and given
    // the listener.
    view = finder.findRequiredView(source, R.id.frg_register_a_continue, "field 'btn_continue' and method 'onContinueClicked'");
    target.btn_continue = finder.castView(view, R.id.frg_register_a_continue, "field 'btn_continue'");
    // DebouncingOnClickListener drops repeated taps that arrive almost together, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContinueClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_register_a_avatar, "field 'iv_avatar' and method 'onAvatarClicked'");
    target.iv_avatar = finder.castView(view, R.id.frg_register_a_avatar, "field 'iv_avatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAvatarClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_register_a_et_email, "field 'et_email'");
    target.et_email = finder.castView(view, R.id.frg_register_a_et_email, "field 'et_email'");
    view = finder.findRequiredView(source, R.id.frg_register_a_et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.frg_register_a_et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.frg_register_a_et_fullname, "field 'et_fullname'");
    target.et_fullname = finder.castView(view, R.id.frg_register_a_et_fullname, "field 'et_fullname'");
    // The add-picture and back views have no field, only a handler, so the view is not kept once
    // its listener is set.
    view = finder.findRequiredView(source, R.id.frg_register_a_addpicture, "method 'onAddPictureClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddPictureClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_register_a_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Only the five fields are cleared, and listeners are left on the views. FrgRegisterA's network
   * callbacks test et_email for null to notice that this reset has run.
   */
  @Override public void reset(T target) {
    target.btn_continue = null;
    target.iv_avatar = null;
    target.et_email = null;
    target.et_password = null;
    target.et_fullname = null;
  }
}
