/*
 * Binds the settings fragment's single list view into its list field on inject and sets that field
 * back to null on reset.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class FrgSettingsList$$ViewInjector<T extends FrgSettingsList> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_settings_list, "field 'list'");
    target.list = finder.castView(view, R.id.frg_settings_list, "field 'list'");
  }

  @Override public void reset(T target) {
    target.list = null;
  }
}
