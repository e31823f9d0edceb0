/*
 * Binds the FrameLayout with id act_register_content into the target activity's fl_content field
 * during ButterKnife injection. It fails if the view is missing, and reset clears the field again.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.galroto.R;

public class RegisterActivity$$ViewInjector<T extends com.galroto.view.activity.RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_register_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.act_register_content, "field 'fl_content'");
  }

  @Override public void reset(T target) {
    target.fl_content = null;
  }
}
