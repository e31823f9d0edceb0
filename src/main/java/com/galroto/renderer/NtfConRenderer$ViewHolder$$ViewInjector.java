/*
 * Fills the four view fields of NtfConRenderer.ViewHolder from a connection notification row, and
 * clears them again. inject looks up each id in source and casts the view to the field's declared
 * type. reset sets the same four fields back to null.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class NtfConRenderer$ViewHolder$$ViewInjector<T extends NtfConRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout without one of these ids makes the injection fail
    // instead of leaving that field null.
    view = finder.findRequiredView(source, R.id.li_ntf_connection_approve, "field 'btn_approve'");
    target.btn_approve = finder.castView(view, R.id.li_ntf_connection_approve, "field 'btn_approve'");
    view = finder.findRequiredView(source, R.id.li_ntf_connection_ignore, "field 'btn_ignore'");
    target.btn_ignore = finder.castView(view, R.id.li_ntf_connection_ignore, "field 'btn_ignore'");
    view = finder.findRequiredView(source, R.id.li_ntf_connection_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.li_ntf_connection_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.li_ntf_connection_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.li_ntf_connection_text, "field 'tv_text'");
  }

  @Override public void reset(T target) {
    target.btn_approve = null;
    target.btn_ignore = null;
    target.iv_avatar = null;
    target.tv_text = null;
  }
}
