/*
 * Fills iv_logo and tv_text of NtfEventRenderer.ViewHolder from an event notification row. inject
 * finds each id in source and casts it to the field's type, failing if either id is missing, and
 * reset sets both fields back to null.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class NtfEventRenderer$ViewHolder$$ViewInjector<T extends NtfEventRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_ntf_event_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.li_ntf_event_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.li_ntf_event_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.li_ntf_event_text, "field 'tv_text'");
  }

  @Override public void reset(T target) {
    target.iv_logo = null;
    target.tv_text = null;
  }
}
