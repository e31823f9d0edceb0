/*
 * Renders a feed row with a user's avatar and a line of text, where tapping the avatar opens that
 * user's public profile. getView reuses the ViewHolder stored in a recycled row's tag, or inflates
 * the layout and tags a new holder. It then binds the avatar, text and click listener on each
 * call.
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
 * Renderer for a feed item that will show the addition of a position
 */
public class FeedNewPositionRenderer implements Renderable, Notifiable {
  User source;
  String text;

  public FeedNewPositionRenderer(User source, String text){
    this.source = source;
    this.text = text;
  }

  @Override
  public int getItemViewType() {
    // Returns 2. FeedAttendanceRenderer inflates the same layout under type 5, so the distinct
    // value keeps one class's tagged holder from reaching the other's cast.
    return 2;
  }

  @Override
  public View getView(final Context ctx, View convertView, ViewGroup parent) {
    ViewHolder mViewHolder;

    if (convertView == null) {
      convertView = LayoutInflater.from(ctx).inflate(R.layout.li_feed_position, parent, false);
      mViewHolder = new ViewHolder(convertView);
      convertView.setTag(mViewHolder);
    } else mViewHolder = (ViewHolder) convertView.getTag();

    VisualTools.displayAvatarResized(ctx, mViewHolder.avatarSource, source.getAvatar(), 72);
    mViewHolder.tv_text.setText(text);

    // Replaced on each bind, so a recycled row opens the current source's profile, passed as the
    // long extra "id".
    mViewHolder.avatarSource.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle b = new Bundle();
        b.putLong("id", source.getId());
        IntentTools.changeActivityWithExtras(ctx, PublicProfileActivity.class, b);
      }
    });
    return convertView;
  }

  public static class ViewHolder {
    @InjectView(R.id.li_feed_position_avatar)
    CircleImageView avatarSource;
    @InjectView(R.id.li_feed_position_text)
    CGTextView tv_text;

    public ViewHolder(View v) {
      ButterKnife.inject(this, v);
    }
  }
}
