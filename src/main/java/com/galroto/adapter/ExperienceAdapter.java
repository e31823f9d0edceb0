/*
 * Lists experiences, each as a position plus a company line with its years. A delete control
 * appears only in edit mode, and setEditMode redraws every row so the control shows or hides at
 * once. A delete click passes the experience bound when the row was drawn to the listener. The
 * adapter never removes it itself, so the row stays until the list changes and
 * notifyDataSetChanged runs.
 */
package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galroto.R;
import com.galroto.model.Experience;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;

/**
 * A user's experiences. In edit mode each row shows a delete control that hands its experience
 * to the delete listener; the listener removes it from the list.
 */
public class ExperienceAdapter extends BaseAdapter {

    public interface OnExperienceDeleteListener {
        void onExperienceDelete(Experience deleted);
    }

    Context mCtx;
    ArrayList<Experience> experiences;
    boolean isEditMode = false;
    OnExperienceDeleteListener listener;

    public ExperienceAdapter(Context ctx, ArrayList<Experience> experiences) {
        this.mCtx = ctx;
        this.experiences = experiences;
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnExperienceDeleteListener(OnExperienceDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return experiences.size();
    }

    @Override
    public Experience getItem(int position) {
        return experiences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_experience, parent, false);
            holder = new ViewHolder();
            holder.position = (CGTextView) convertView.findViewById(R.id.li_experience_position);
            holder.company = (CGTextView) convertView.findViewById(R.id.li_experience_company);
            holder.delete = (ImageView) convertView.findViewById(R.id.li_experience_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Kept final so the click listener below captures this row's experience.
        final Experience e = getItem(position);
        holder.position.setText(e.getPosition());

        // A start year of 0 means none was given.
        String company = e.getCompany();
        // Worked cases: "Acme" with 2015 and current gives "Acme · 2015 - present"; 2015 and not
        // current gives "Acme · 2015"; 0 and current gives "Acme · present"; 0 and not current
        // leaves "Acme".
        if (e.getStartYear() > 0) {
            company += " \u00b7 " + e.getStartYear() + (e.isCurrent() ? " - present" : "");
        } else if (e.isCurrent()) {
            company += " \u00b7 present";
        }
        holder.company.setText(company);

        holder.delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind. A recycled row then deletes the experience it
        // now shows, not the one it was first inflated for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (listener != null) {
                    listener.onExperienceDelete(e);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        CGTextView position;
        CGTextView company;
        ImageView delete;
    }
}
