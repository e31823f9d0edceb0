/*
 * Binds the three FeedConRenderer.ViewHolder fields to views in an inflated row. inject finds each
 * required view by id, casts it to the field's declared type and fails with the quoted field name
 * if one is missing. reset nulls the same three fields so the holder keeps no views.
 * ButterKnife.inject in the ViewHolder constructor finds this class by its name.
 */
package com.galroto.renderer;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

/**
 * Binds the views of FeedConRenderer.ViewHolder.
 */
public class FeedConRenderer$ViewHolder$$ViewInjector<T extends com.galroto.renderer.FeedConRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.li_feed_con_avatar1, "field 'avatarSource'");
    target.avatarSource = finder.castView(view, R.id.li_feed_con_avatar1, "field 'avatarSource'");
    view = finder.findRequiredView(source, R.id.li_feed_con_avatar2, "field 'avatarReference'");
    target.avatarReference = finder.castView(view, R.id.li_feed_con_avatar2, "field 'avatarReference'");
    view = finder.findRequiredView(source, R.id.li_feed_con_text, "field 'tv_text'");
    target.tv_text = finder.castView(view, R.id.li_feed_con_text, "field 'tv_text'");
  }

  @Override public void reset(T target) {
    target.avatarSource = null;
    target.avatarReference = null;
    target.tv_text = null;
  }
}
