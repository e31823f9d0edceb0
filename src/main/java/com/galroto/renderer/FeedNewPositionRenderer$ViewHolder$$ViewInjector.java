/*
 * Binds the FeedNewPositionRenderer.ViewHolder fields to views in an inflated row. inject looks up
 * each required view by id, casts it to the field's type and fails with the quoted field name if a
 * view is missing. reset nulls both fields. ButterKnife.inject in the ViewHolder constructor finds
 * this class by its name.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

/**
 * Binds the views of FeedNewPositionRenderer.ViewHolder.
 */
public class FeedNewPositionRenderer$ViewHolder$$ViewInjector<T extends com.galroto.renderer.FeedNewPositionRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_feed_position_avatar, "field 'avatarSource'");
    target.avatarSource = finder.castView(view, R.id.li_feed_position_avatar, "field 'avatarSource'");
    view = finder.findRequiredView(source, R.id.li_feed_position_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.li_feed_position_text, "field 'tv_text'");
  }

  @Override public void reset(T target) {
    target.avatarSource = null;
    target.tv_text = null;
  }
}
