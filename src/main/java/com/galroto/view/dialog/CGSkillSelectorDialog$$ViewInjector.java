/*
 * Binds the add button and collection picker of CGSkillSelectorDialog by id, failing if either is
 * missing from source, and nulls both on reset. The add button gets no click listener here.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGSkillSelectorDialog$$ViewInjector<T extends CGSkillSelectorDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_skillselector_add, "field 'btn_add'");
    target.btn_add = finder.castView(view, R.id.dia_skillselector_add, "field 'btn_add'");
    view = finder.findRequiredView(source, R.id.dia_skillselector_collectionpicker, "field 'mCollectionPicker'");
    target.mCollectionPicker = finder.castView(view, R.id.dia_skillselector_collectionpicker, "field 'mCollectionPicker'");
  }
  @Override public void reset(T target) {
    target.btn_add = null;
    target.mCollectionPicker = null;
  }
}
