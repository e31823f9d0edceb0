/*
 * Renders a feed row for an upcoming event: name, start date and hour, a promoted marker, a
 * horizontal attendee list, and a background picked by event id from four drawables. For example,
 * id 10 gives 10 % 4 = 2, which is event_3, for a non-negative id. The constructor removes the
 * calling user from the attendees, and getView may add a placeholder attendee. Both change the
 * ChainEvent passed in and the list the adapter shows. getView reuses a recycled row's ViewHolder
 * from its tag or inflates a new one, then rebinds every view and builds a fresh
 * AttendanceAdapter.
 */
package com.galroto.renderer;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.adapter.AttendanceAdapter;
import com.galroto.model.ChainEvent;
import com.galroto.model.User;
import com.galroto.toolbox.DateTools;
import com.galroto.view.activity.EventDetailsActivity;
import com.galroto.view.custom.CGTextView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

/**
 * Renderer for a feed item that will show a future event
 */
public class FeedEventRenderer implements Renderable {
  int[] eventBackgrounds = {R.drawable.event_1, R.drawable.event_2, R.drawable.event_3, R.drawable.event_4};
  ChainEvent e;

  public FeedEventRenderer(ChainEvent e){
    // Removes the caller before the event is stored, so the attendee list shown never includes the
    // calling user.
    e.removeAttendee(e.getCallingUserId());
    this.e = e;
  }

  public ChainEvent getEvent(){ return this.e; }

  @Override
  public int getItemViewType() {
    return 0;
  }

  @Override
  public View getView(final Context ctx, View convertView, ViewGroup parent) {
    ViewHolder mViewHolder;

    if (convertView == null) {
      convertView = LayoutInflater.from(ctx).inflate(R.layout.li_feed_event, parent, false);
      mViewHolder = new ViewHolder(convertView);
      convertView.setTag(mViewHolder);
    } else mViewHolder = (ViewHolder) convertView.getTag();
    mViewHolder.name.setText(e.getName());
    mViewHolder.date.setText(DateTools.getDateOnly(e.getStartDate()));
    mViewHolder.hour.setText(DateTools.getHour(e.getStartDate()));

    // Both branches are needed because a recycled row may still show the marker from a previous
    // event.
    if (e.isPromoted()) mViewHolder.promoted.setVisibility(View.VISIBLE);
    else mViewHolder.promoted.setVisibility(View.GONE);

    //Show attendance
    //If the user is attending, add a placeholder item for the marker (once: rows are drawn again)
    if(e.isAttending() && !e.getAttendance().contains(new User(-1, "", ""))) e.getAttendance().add(new User(-1, "", ""));
    // The contains check above finds the placeholder because User.equals compares ids only, so any
    // attendee with id -1 counts. This adapter returns false from isEnabled for every position.
    AttendanceAdapter adapter = new AttendanceAdapter(ctx, e.getAttendance(), true){
      @Override
      public boolean isEnabled(int i) {
        return false;
      }
    };
    mViewHolder.attendance.setAdapter(adapter);
    mViewHolder.attendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(ctx, EventDetailsActivity.class);
        intent.putExtra("EVENTID", e.getId());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ctx.startActivity(intent);
      }
    });

    //Background
    mViewHolder.background.setBackgroundResource(eventBackgrounds[(int)(e.getId() % 4)]);

    return convertView;
  }

  static class ViewHolder {
    @InjectView(R.id.li_feed_event_attendance)
    HListView attendance;
    @InjectView(R.id.li_feed_event_name)
    CGTextView name;
    @InjectView(R.id.li_feed_event_date)
    CGTextView date;
    @InjectView(R.id.li_feed_event_hour)
    CGTextView hour;

    @InjectView(R.id.li_feed_event_bg)
    LinearLayout background;
    @InjectView(R.id.li_feed_event_promoted)
    ImageView promoted;

    public ViewHolder(View v) {
      ButterKnife.inject(this, v);
    }
  }
}
