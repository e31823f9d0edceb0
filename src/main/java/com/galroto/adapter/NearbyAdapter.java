/*
 * Lists nearby people with a distance line and narrows them by text. users, from UserAdapter, and
 * distances are the lists drawn. allPeople and allDistances are copies taken at construction, so
 * entry i of each belongs to the same person. NearbyFilter collects matching indices on a worker
 * thread, and publishResults rebuilds both drawn lists from those indices, keeping them in step.
 * The two lists passed in must be the same length, or indexing one by the other's positions fails.
 */
package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.galroto.R;
import com.galroto.model.Badge;
import com.galroto.model.User;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * People near the user with their distances, index-aligned. The filter refills the caller's two
 * lists in place, so a click that indexes the people list and getItem/getDistance all see the
 * rows shown.
 */
public class NearbyAdapter extends UserAdapter implements Filterable {

    /**
     * The caller's distances, index-aligned with the rows shown (users).
     */
    ArrayList<Double> distances;
    /**
     * Everyone, as given.
     */
    final ArrayList<User> allPeople;
    /**
     * allDistances.get(i) is the distance of allPeople.get(i).
     */
    final ArrayList<Double> allDistances;
    Filter mFilter;

    public NearbyAdapter(Context ctx, ArrayList<User> people, ArrayList<Double> distances) {
        super(ctx, people);
        this.distances = distances;
        this.allPeople = new ArrayList<User>(people);
        this.allDistances = new ArrayList<Double>(distances);
    }

    public double getDistance(int position) {
        // Unboxes the stored Double, so a null entry throws NullPointerException here.
        return distances.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_nearby, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.li_nearby_avatar);
            holder.name = (CGTextView) convertView.findViewById(R.id.li_nearby_name);
            holder.title = (CGTextView) convertView.findViewById(R.id.li_nearby_title);
            holder.badge = (ImageView) convertView.findViewById(R.id.li_nearby_badge);
            holder.distance = (CGTextView) convertView.findViewById(R.id.li_nearby_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User u = getItem(position);
        VisualTools.displayAvatarResized(mCtx, holder.avatar, u.getAvatar(), 48);
        holder.name.setText(u.getFullname());
        holder.title.setText(u.getTitle());
        // Uses the device locale with one decimal. For example, 2.36 shows as "2.4 km" in English
        // and "2,4 km" in a locale with a decimal comma.
        holder.distance.setText(String.format(Locale.getDefault(), "%.1f km", getDistance(position)));

        Badge b = u.getBadge();
        // Both branches set visibility, because a recycled row may have shown a badge before.
        if (b != null) {
            VisualTools.displayLogoResized(mCtx, holder.badge, b.getIcon(), 24);
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new NearbyFilter();
        }
        return mFilter;
    }

    /**
     * Keeps the people whose name or title holds the text, ignoring case, each with its distance.
     */
    private class NearbyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filter = (constraint == null) ? "" : constraint.toString().toLowerCase();
            // Indices into allPeople and allDistances.
            ArrayList<Integer> matches = new ArrayList<Integer>();
            // Indices are collected instead of users, so publishResults can pair each person with
            // the distance at the same index.
            for (int i = 0; i < allPeople.size(); i++) {
                if (allPeople.get(i).containsString(filter)) {
                    matches.add(i);
                }
            }

            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both lists are cleared and refilled in one loop, which keeps them the same length
            // and order. For example, matches [0, 3] give users [allPeople 0, allPeople 3] and
            // distances [allDistances 0, allDistances 3].
            users.clear();
            distances.clear();
            for (int i : (ArrayList<Integer>) results.values) {
                users.add(allPeople.get(i));
                distances.add(allDistances.get(i));
            }
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        CircleImageView avatar;
        CGTextView name;
        CGTextView title;
        ImageView badge;
        CGTextView distance;
    }
}
