/*
 * Fills btn_click and tv_text of NtfSwipeRenderer.ViewHolder from a swipe notification row, with
 * the same ids that NtfProfileViewRenderer's holder uses. inject finds each id in source and casts
 * it to its field's type, and reset sets both fields back to null.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class NtfSwipeRenderer$ViewHolder$$ViewInjector<T extends NtfSwipeRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_ntf_swipe_btn, "field 'btn_click'");
    target.btn_click = finder.castView(view, R.id.li_ntf_swipe_btn, "field 'btn_click'");
    view = finder.findRequiredView(source, R.id.li_ntf_swipe_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.li_ntf_swipe_text, "field 'tv_text'");
  }

  @Override public void reset(T target) {
    target.btn_click = null;
    target.tv_text = null;
  }
}
