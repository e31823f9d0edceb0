/*
 * Binds the send button, message field, recipient name and avatar of CGSendMessageDialog by id,
 * and nulls all four fields on reset. No click listener is attached here, because the dialog sets
 * the send button's handler itself in onActivityCreated. Each lookup fails, naming its field, when
 * the id is missing from source.
 */
package com.galroto.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.galroto.R;

public class CGSendMessageDialog$$ViewInjector<T extends CGSendMessageDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dia_sendmessage_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.dia_sendmessage_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.dia_sendmessage_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.dia_sendmessage_message, "field 'et_message'");
    view = finder.findRequiredView(source, R.id.dia_sendmessage_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.dia_sendmessage_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.dia_sendmessage_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.dia_sendmessage_avatar, "field 'iv_avatar'");
  }
  @Override public void reset(T target) {
    target.btn_send = null;
    target.et_message = null;
    target.tv_name = null;
    target.iv_avatar = null;
  }
}
