/*
 * Binds the add-experience layout's views onto a CGAddExperienceDialog and wires its two buttons,
 * then clears those bindings on reset. inject looks up each view by id in source and casts it into
 * the matching target field. For the add and cancel buttons it also attaches a click listener that
 * forwards to onAddClicked or onCancelClicked. reset nulls the same five fields so the dialog
 * keeps no views once they are released.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGAddExperienceDialog$$ViewInjector<T extends CGAddExperienceDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field or method in its message, when the id is absent
    // from source, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.dia_addexperience_add, "field 'btn_add' and method 'onAddClicked'");
    target.btn_add = finder.castView(view, R.id.dia_addexperience_add, "field 'btn_add'");
    // The debouncing listener ignores a second tap that lands right after the first, so one quick
    // double tap runs onAddClicked once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.dia_addexperience_cancel, "field 'btn_cancel' and method 'onCancelClicked'");
    target.btn_cancel = finder.castView(view, R.id.dia_addexperience_cancel, "field 'btn_cancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCancelClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.dia_addexperience_company, "field 'et_company'");
    target.et_company = finder.castView(view, R.id.dia_addexperience_company, "field 'et_company'");
    view = finder.findRequiredView(source, R.id.dia_addexperience_position, "field 'et_position'");
    target.et_position = finder.castView(view, R.id.dia_addexperience_position, "field 'et_position'");
    view = finder.findRequiredView(source, R.id.dia_addexperience_startyear, "field 'et_startYear'");
    target.et_startYear = finder.castView(view, R.id.dia_addexperience_startyear, "field 'et_startYear'");
  }
  @Override public void reset(T target) {
    target.btn_add = null;
    target.btn_cancel = null;
    target.et_company = null;
    target.et_position = null;
    target.et_startYear = null;
  }
}
