/*
 * Renders a connection notification as a list row that shows the source user's avatar and a
 * message, and for type 1 lets the user approve or ignore the request. getView inflates
 * li_ntf_connection only when no row is given, keeps the looked-up views in a ViewHolder stored as
 * the row's tag, and rebinds them on every call. A tap hides both buttons, shows a confirmation
 * text and posts the answer through sendConnectionResponse. If that request fails, its callback
 * puts the buttons and the original message back.
 */
package com.galroto.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.interfaces.Notifiable;
import com.galroto.model.User;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to render connection notifications
 * Type 0 doesn't contain user options
 * Type 1 does contain user options
 * Type 2 doesn't contain user options
 */
public class NtfConRenderer implements Renderable, Notifiable {

    User source;
    String text;
    int type;

    public NtfConRenderer(User source, String text, int type) {
        this.source = source;
        this.text = text;
        this.type = type;
    }

    public User getSource() {
        return source;
    }

    public String getText() { return text; }

    /**
     * Returns the constructor's type as given, so a type 1 row reports a different view type from
     * rows of types 0 and 2.
     */
    public int getItemViewType() { return type; }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.li_ntf_connection, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            // A reused row must be one this class inflated, since its tag is cast to
            // NtfConRenderer.ViewHolder; any other tag throws ClassCastException.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set notification view details
        VisualTools.displayAvatarResized(ctx, mViewHolder.iv_avatar, source.getAvatar(), 60, false);
        mViewHolder.tv_text.setText(text);

        // Only type 1 offers the approve and ignore options
        if (type != 1) {
            // Visibility is set in both branches because a reused row may come from a type 1 item
            // whose buttons are still showing.
            mViewHolder.btn_approve.setVisibility(View.GONE);
            mViewHolder.btn_ignore.setVisibility(View.GONE);
        }
        else {
            mViewHolder.btn_approve.setVisibility(View.VISIBLE);
            mViewHolder.btn_ignore.setVisibility(View.VISIBLE);

            // The listeners are set again on every bind and replace those of the row's previous
            // item, so a tap answers for this renderer's source.
            final ViewHolder holder = mViewHolder;
            mViewHolder.btn_approve.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                    holder.btn_approve.setVisibility(View.GONE);
                    holder.btn_ignore.setVisibility(View.GONE);
                    // Both buttons are hidden before the request goes out, so the same row offers
                    // no second tap.
                    sendConnectionResponse(source.getId(), true, holder);
                    // Only the view's text changes and the text field keeps the original message,
                    // so a later getView for this item shows the prompt and both buttons again.
                    holder.tv_text.setText("You approved the connection request from " + source.getFullname());
            }});
            mViewHolder.btn_ignore.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                    holder.btn_approve.setVisibility(View.GONE);
                    holder.btn_ignore.setVisibility(View.GONE);
                    sendConnectionResponse(source.getId(), false, holder);
                    holder.tv_text.setText("You ignored this connection request");
            }});
        }

        return convertView;
    }

    /**
     * Posts the confirm or ignore answer with the stored access token. Success is only logged; on
     * a failure the row shows its buttons and text again and a toast says so.
     */
    private void sendConnectionResponse(long userId, boolean isConfirm, final ViewHolder holder) {

        String url = "https://api.notify-hub.example/v1/connections";
        JSONObject params = new JSONObject();
        try {
            // The id is sent as a string. User 42 gives "user_id": "42", along with the action
            // "confirm" or "ignore".
            params.put("user_id", "" + userId);
            params.put("action", (isConfirm ? "confirm" : "ignore"));
        }
        catch (JSONException e) { e.printStackTrace(); }

        CGApi.getInstance().postRequest(url, params, PrefTools.getAccessToken(), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Connection response successful");
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e("Connection response failed");
                // Restoring the buttons and the original message lets the user answer again from
                // the same row.
                holder.btn_approve.setVisibility(View.VISIBLE);
                holder.btn_ignore.setVisibility(View.VISIBLE);
                holder.tv_text.setText(text);
                Toast.makeText(holder.tv_text.getContext(), "Answer not sent", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class ViewHolder {

        @InjectView(R.id.li_ntf_connection_avatar) CircleImageView iv_avatar;
        @InjectView(R.id.li_ntf_connection_approve) ImageButton btn_approve;
        @InjectView(R.id.li_ntf_connection_ignore) ImageButton btn_ignore;
        @InjectView(R.id.li_ntf_connection_text) CGTextView tv_text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
