/*
 * Binds the five view fields of CGTakeNoteDialog to views in its inflated layout, and clears them
 * again. inject looks up each resource id in source, where findRequiredView fails if the view is
 * absent, then casts the view to the field's declared type. reset sets the same fields to null, so
 * the dialog holds no views afterwards.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGTakeNoteDialog$$ViewInjector<T extends com.galroto.view.dialog.CGTakeNoteDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message raised when the id is not found in
    // source.
    view = finder.findRequiredView(source, R.id.dia_addnote_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.dia_addnote_save, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.dia_addnote_note, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.dia_addnote_note, "field 'et_message'");
    view = finder.findRequiredView(source, R.id.dia_addnote_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.dia_addnote_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.dia_addnote_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.dia_addnote_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.dia_addnote_seekbar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.dia_addnote_seekbar, "field 'seekbar'");
  }

  @Override
  public void reset(T target) {
    target.btn_save = null;
    target.et_message = null;
    target.tv_name = null;
    target.iv_avatar = null;
    target.seekbar = null;
  }
}
