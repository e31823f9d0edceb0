/*
 * Renders a feed row linking two users: the source avatar, the reference avatar and a line of
 * text. Tapping either avatar opens that user's public profile. getView inflates a row and tags a
 * new ViewHolder only when no recycled row is given. Otherwise it takes the holder from the tag.
 * On each call it then binds both avatars, the text and one click listener per avatar.
 */
package com.galroto.renderer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.interfaces.Notifiable;
import com.galroto.model.User;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.activity.PublicProfileActivity;
import com.galroto.view.custom.CGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Renderer for a feed item that will show addition of connection
 */
public class FeedConRenderer implements Renderable, Notifiable {
  User source;
  User reference;
  String text;

  public FeedConRenderer(User source, User reference, String text){
    this.source = source;
    this.reference = reference;
    this.text = text;
  }

  @Override
  public int getItemViewType() {
    // Type 1 keeps recycled rows of this layout apart from the other renderers' rows, whose tags
    // hold different ViewHolder classes and would fail the cast below.
    return 1;
  }

  @Override
  public View getView(final Context ctx, View convertView, ViewGroup parent) {
    ViewHolder mViewHolder;

    if (convertView == null) {
      convertView = LayoutInflater.from(ctx).inflate(R.layout.li_feed_con, parent, false);
      mViewHolder = new ViewHolder(convertView);
      convertView.setTag(mViewHolder);
    } else mViewHolder = (ViewHolder) convertView.getTag();

    VisualTools.displayAvatarResized(ctx, mViewHolder.avatarSource, source.getAvatar(), 72);
    // source and reference must both be non-null, since each supplies an avatar here and an id on
    // tap.
    VisualTools.displayAvatarResized(ctx, mViewHolder.avatarReference, reference.getAvatar(), 48);

    mViewHolder.tv_text.setText(text);

    mViewHolder.avatarSource.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle b = new Bundle();
        b.putLong("id", source.getId());
        IntentTools.changeActivityWithExtras(ctx, PublicProfileActivity.class, b);
      }
    });

    // Replaced on each bind, so a recycled row opens the current reference's profile rather than
    // the one it showed before.
    mViewHolder.avatarReference.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle b = new Bundle();
        b.putLong("id", reference.getId());
        IntentTools.changeActivityWithExtras(ctx, PublicProfileActivity.class, b);
      }
    });

    return convertView;
  }

  public static class ViewHolder {
    @InjectView(R.id.li_feed_con_avatar1)
    CircleImageView avatarSource;
    @InjectView(R.id.li_feed_con_avatar2)
    CircleImageView avatarReference;
    @InjectView(R.id.li_feed_con_text)
    CGTextView tv_text;

    public ViewHolder(View v) {
      ButterKnife.inject(this, v);
    }
  }
}
