/*
 * Binds the badge grid and header text view of CGChooseBadgeDialog by id, failing if either is
 * missing from the layout, and nulls both fields on reset; neither view gets a click listener
 * here.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGChooseBadgeDialog$$ViewInjector<T extends CGChooseBadgeDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_choosebadge_gv, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.dia_choosebadge_gv, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.dia_choosebadge_header, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.dia_choosebadge_header, "field 'mHeaderView'");
  }
  @Override public void reset(T target) {
    target.mGridView = null;
    target.mHeaderView = null;
  }
}
