/*
 * Binds the button, icon and text fields of CGTutorialDialog from its inflated layout by resource
 * id, with findRequiredView failing on any id that is not present. reset sets the three fields
 * back to null.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGTutorialDialog$$ViewInjector<T extends com.galroto.view.dialog.CGTutorialDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_tutorial_ok, "field 'btn_ok'");
    // castView converts the found view to the field's declared type, which is ImageView here.
    target.btn_ok = finder.castView(view, R.id.dia_tutorial_ok, "field 'btn_ok'");
    view = finder.findRequiredView(source, R.id.dia_tutorial_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.dia_tutorial_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.dia_tutorial_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.dia_tutorial_text, "field 'tv_text'");
  }

  @Override
  public void reset(T target) {
    target.btn_ok = null;
    target.iv_icon = null;
    target.tv_text = null;
  }
}
