/*
 * Binds the registration fragment's views by id, wires its two click handlers, and clears those
 * references again on reset. inject looks up each required view in source, casts it into the
 * matching field of target, and attaches debouncing click listeners to the submit and back views.
 * reset nulls every injected field, so the fragment keeps no views after its view is torn down.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

public class FrgRegisterB$$ViewInjector<T extends FrgRegisterB> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_register_b_et_company, "field 'et_company'");
    target.et_company = finder.castView(view, R.id.frg_register_b_et_company, "field 'et_company'");
    view = finder.findRequiredView(source, R.id.frg_register_b_et_position, "field 'et_position'");
    target.et_position = finder.castView(view, R.id.frg_register_b_et_position, "field 'et_position'");
    view = finder.findRequiredView(source, R.id.frg_register_b_et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.frg_register_b_et_search, "field 'et_search'");
    // The submit view is both stored in a field and given a click listener, so a single lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.frg_register_b_submit, "field 'btn_submit' and method 'onSubmitClicked'");
    target.btn_submit = finder.castView(view, R.id.frg_register_b_submit, "field 'btn_submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmitClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_register_b_collectionpicker, "field 'picker'");
    target.picker = finder.castView(view, R.id.frg_register_b_collectionpicker, "field 'picker'");
    // The back view is looked up only for its listener and no field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.frg_register_b_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.et_company = null;
    target.et_position = null;
    target.et_search = null;
    target.btn_submit = null;
    target.picker = null;
  }
}
