package com.galroto.renderer;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NtfConRenderer$ViewHolder$$ViewInjector<T extends NtfConRenderer.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Looks up each view by id and assigns it to the holder field. findRequiredView throws when the
   * id is absent from the row, and castView throws when the view is not of the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.li_ntf_connection_approve, "field 'btn_approve'");
    target.btn_approve = (ImageButton) finder.castView(view, R.id.li_ntf_connection_approve, "field 'btn_approve'");
    view = (View) finder.findRequiredView(source, R.id.li_ntf_connection_ignore, "field 'btn_ignore'");
    target.btn_ignore = (ImageButton) finder.castView(view, R.id.li_ntf_connection_ignore, "field 'btn_ignore'");
    view = (View) finder.findRequiredView(source, R.id.li_ntf_connection_avatar, "field 'iv_avatar'");
    target.iv_avatar = (CircleImageView) finder.castView(view, R.id.li_ntf_connection_avatar, "field 'iv_avatar'");
    view = (View) finder.findRequiredView(source, R.id.li_ntf_connection_text, "field 'tv_text'");
    target.tv_text = (CGTextView) finder.castView(view, R.id.li_ntf_connection_text, "field 'tv_text'");
  }

  /**
   * Drops all view references so the holder no longer points into the row.
   */
  @Override public void reset(T target) {
    target.btn_approve = null;
    target.btn_ignore = null;
    target.iv_avatar = null;
    target.tv_text = null;
  }
}
