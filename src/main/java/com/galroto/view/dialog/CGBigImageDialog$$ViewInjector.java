/*
 * Binds the large image view of CGBigImageDialog and sends taps on the close view to closeClicked
 * through a debouncing listener. The close view is not kept in a field, so reset only has
 * mBigImage to null.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGBigImageDialog$$ViewInjector<T extends CGBigImageDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_bigimage_image, "field 'mBigImage'");
    target.mBigImage = finder.castView(view, R.id.dia_bigimage_image, "field 'mBigImage'");
    view = finder.findRequiredView(source, R.id.dia_bigimage_close, "method 'closeClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeClicked();
        }
      });
  }
  @Override public void reset(T target) {
    target.mBigImage = null;
  }
}
