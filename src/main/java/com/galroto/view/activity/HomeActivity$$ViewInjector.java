/*
 * Binds the home screen's pager, tab strip and floating action button onto the target for
 * ButterKnife. Each view is required, so a missing id fails at injection. reset sets all three
 * fields to null.
 */
package com.galroto.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;
import com.galroto.view.custom.CGViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.software.shell.fab.ActionButton;

public class HomeActivity$$ViewInjector<T extends com.galroto.view.activity.HomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, here CGViewPager.
    view = finder.findRequiredView(source, R.id.act_home_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.act_home_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewPagerTab'");
    target.viewPagerTab = finder.castView(view, R.id.viewpagertab, "field 'viewPagerTab'");
    view = finder.findRequiredView(source, R.id.act_home_fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.act_home_fab, "field 'fab'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.viewPagerTab = null;
    target.fab = null;
  }
}
