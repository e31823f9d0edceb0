/*
 * Binds WebActivity's address label, WebView and loading indicator from the layout, and sends
 * back-button clicks to backClicked. Reset nulls the three view fields.
 */
package com.galroto.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

public class WebActivity$$ViewInjector<T extends com.galroto.view.activity.WebActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_web_url, "field 'tv_url'");
    // The view must be a CGTextView, the type of tv_url.
    target.tv_url = finder.castView(view, R.id.act_web_url, "field 'tv_url'");
    view = finder.findRequiredView(source, R.id.act_web_webview, "field 'mWebView'");
    // The view must be a WebView for mWebView.
    target.mWebView = finder.castView(view, R.id.act_web_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.act_web_loading, "field 'loading'");
    // The view must be a ProgressBar for loading.
    target.loading = finder.castView(view, R.id.act_web_loading, "field 'loading'");
    // The back button is only wired to a click handler. It gets no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.act_web_back, "method 'backClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.tv_url = null;
    target.mWebView = null;
    target.loading = null;
  }
}
