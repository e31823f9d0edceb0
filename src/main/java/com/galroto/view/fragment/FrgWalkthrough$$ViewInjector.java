/*
 * Binds the three walkthrough views from the inflated layout into a FrgWalkthrough by resource id,
 * and clears those references again in reset.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class FrgWalkthrough$$ViewInjector<T extends com.galroto.view.fragment.FrgWalkthrough> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to its field's type; the quoted field name
   * goes into the error message if either step fails.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_walkthrough_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.frg_walkthrough_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.frg_walkthrough_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.frg_walkthrough_text, "field 'tv_text'");
    view = finder.findRequiredView(source, R.id.frg_walkthrough_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.frg_walkthrough_title, "field 'tv_title'");
  }

  /**
   * Dropping the references lets the old view hierarchy be released once the fragment no longer
   * shows it.
   */
  @Override public void reset(T target) {
    target.iv_image = null;
    target.tv_text = null;
    target.tv_title = null;
  }
}
