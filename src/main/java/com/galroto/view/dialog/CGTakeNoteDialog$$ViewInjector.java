package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGEditText;
import com.galroto.view.custom.CGTextView;
import com.galroto.view.custom.DiscreteSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * ButterKnife injector run by ButterKnife.inject in CGTakeNoteDialog. It binds the five annotated
 * view fields from the inflated dialog layout.
 */
public class CGTakeNoteDialog$$ViewInjector<T extends com.galroto.view.dialog.CGTakeNoteDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView fails on the
    // wrong view type. The quoted field name labels that error.
    view = (View) finder.findRequiredView(source, R.id.dia_addnote_save, "field 'btn_save'");
    target.btn_save = (CGButton) finder.castView(view, R.id.dia_addnote_save, "field 'btn_save'");
    view = (View) finder.findRequiredView(source, R.id.dia_addnote_note, "field 'et_message'");
    target.et_message = (CGEditText) finder.castView(view, R.id.dia_addnote_note, "field 'et_message'");
    view = (View) finder.findRequiredView(source, R.id.dia_addnote_name, "field 'tv_name'");
    target.tv_name = (CGTextView) finder.castView(view, R.id.dia_addnote_name, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.dia_addnote_avatar, "field 'iv_avatar'");
    target.iv_avatar = (CircleImageView) finder.castView(view, R.id.dia_addnote_avatar, "field 'iv_avatar'");
    view = (View) finder.findRequiredView(source, R.id.dia_addnote_seekbar, "field 'seekbar'");
    target.seekbar = (DiscreteSeekBar) finder.castView(view, R.id.dia_addnote_seekbar, "field 'seekbar'");
  }

  /**
   * Clears every bound view so the dialog keeps no references to a discarded layout.
   */
  @Override
  public void reset(T target) {
    target.btn_save = null;
    target.et_message = null;
    target.tv_name = null;
    target.iv_avatar = null;
    target.seekbar = null;
  }
}
