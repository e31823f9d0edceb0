/*
 * Connects the splash layout to SplashActivity during ButterKnife injection. Each required view is
 * looked up by id, cast and stored in its matching field, and four buttons get click listeners
 * that call the activity's handlers. findRequiredView fails with the given description when an id
 * is absent, so the layout must hold every id listed here. reset only nulls the seven stored
 * fields, and the listeners stay on the views.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;

public class SplashActivity$$ViewInjector<T extends com.galroto.view.activity.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_splash_iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.act_splash_iv_logo, "field 'iv_logo'");
    // This view is both stored in btn_linkedin and given a click listener, so the description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.act_splash_btn_linkedin, "field 'btn_linkedin' and method 'loginWithLinkedinClicked'");
    target.btn_linkedin = finder.castView(view, R.id.act_splash_btn_linkedin, "field 'btn_linkedin'");
    // DebouncingOnClickListener drops clicks that arrive in the same frame as one already handled,
    // which keeps a quick double tap from firing the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
      target.loginWithLinkedinClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_splash_tv_appname, "field 'tv_appname'");
    target.tv_appname = finder.castView(view, R.id.act_splash_tv_appname, "field 'tv_appname'");
    view = finder.findRequiredView(source, R.id.act_splash_btn_retry, "field 'btn_retry' and method 'retryClicked'");
    target.btn_retry = finder.castView(view, R.id.act_splash_btn_retry, "field 'btn_retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
      target.retryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_splash_pb, "field 'pb_retry'");
    target.pb_retry = finder.castView(view, R.id.act_splash_pb, "field 'pb_retry'");
    view = finder.findRequiredView(source, R.id.act_splash_tv_appdesc, "field 'tv_appdesc'");
    target.tv_appdesc = finder.castView(view, R.id.act_splash_tv_appdesc, "field 'tv_appdesc'");
    view = finder.findRequiredView(source, R.id.act_splash_rl_buttonholderlayout, "field 'rl_buttonHolderLayout'");
    target.rl_buttonHolderLayout = finder.castView(view, R.id.act_splash_rl_buttonholderlayout, "field 'rl_buttonHolderLayout'");
    // The login and sign-up buttons are bound only to methods, with no field, so reset has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.act_splash_btn_login, "method 'loginClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
      target.loginClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.act_splash_btn_signup, "method 'signUpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
      target.signUpClicked();
        }
      });
  }

  /**
   * Only field references are cleared here; the click listeners set in inject remain on the views.
   */
  @Override public void reset(T target) {
    target.iv_logo = null;
    target.btn_linkedin = null;
    target.tv_appname = null;
    target.btn_retry = null;
    target.pb_retry = null;
    target.tv_appdesc = null;
    target.rl_buttonHolderLayout = null;
  }
}
