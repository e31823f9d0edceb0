/*
 * Binds the li_ntf_general_text view of a row to the holder's tv_text field on inject, failing if
 * that view is missing, and clears the field again on reset.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class NtfGeneralPurposeRenderer$ViewHolder$$ViewInjector<T extends NtfGeneralPurposeRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_ntf_general_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.li_ntf_general_text, "field 'tv_text'");
  }

  @Override public void reset(T target) {
    target.tv_text = null;
  }
}
