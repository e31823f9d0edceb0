/*
 * Shows the messages tab's conversations and narrows them by text. contacts is the list drawn.
 * allContacts is a copy taken at construction, and ContactFilter always matches against that copy.
 * publishResults then rewrites contacts in place on the main thread. A contact added to the
 * caller's list after construction is missing from the copy, so the next filter drops it.
 */
package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.galroto.R;
import com.galroto.model.Contact;
import com.galroto.toolbox.DateTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.util.TypefaceOps;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Conversations of the messages tab. The filter refills the caller's list in place, so a click
 * that indexes that list finds the row that was tapped.
 */
public class ContactAdapter extends BaseAdapter implements Filterable {

    Context mCtx;
    /**
     * The caller's list: the rows shown.
     */
    ArrayList<Contact> contacts;
    /**
     * Every contact, as given.
     */
    final ArrayList<Contact> allContacts;
    Filter mFilter;

    public ContactAdapter(Context ctx, ArrayList<Contact> contacts) {
        this.mCtx = ctx;
        this.contacts = contacts;
        // Because the copy is kept apart, publishResults can clear contacts without losing any
        // contact for later filters.
        this.allContacts = new ArrayList<Contact>(contacts);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the user id, so the random-person row has id -1, and two rows for the
        // same user share an id.
        return getItem(position).getUser().getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_contact, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.li_contact_avatar);
            holder.name = (CGTextView) convertView.findViewById(R.id.li_contact_name);
            holder.message = (CGTextView) convertView.findViewById(R.id.li_contact_message);
            holder.time = (CGTextView) convertView.findViewById(R.id.li_contact_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Contact c = getItem(position);
        // The avatar loads for the placeholder row as well.
        VisualTools.displayAvatarResized(mCtx, holder.avatar, c.getUser().getAvatar(), 48);

        // Id -1 is the placeholder row that starts a chat with a random person.
        if (c.getUser().getId() == -1) {
            holder.name.setText("Chat with a random person");
            // Both views are hidden here and shown again in the else branch. Without that reset, a
            // recycled placeholder view would keep them GONE for a real contact.
            holder.message.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.name.setText(c.getUser().getFullname());
            holder.message.setText(c.getLastMessage());
            holder.message.setVisibility(View.VISIBLE);
            // getTimeAgo gives null for a date in the future.
            String ago = DateTools.getTimeAgo(mCtx, c.getLastMessageDate().getTime());
            holder.time.setText(ago == null ? "" : ago);
            holder.time.setVisibility(View.VISIBLE);
        }

        // An unseen last message is drawn in bold.
        TypefaceOps.setTypeface(c.isSeen() ? TypefaceOps.REGULAR : TypefaceOps.BOLD, mCtx, holder.message);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is made once and then reused, so successive filter calls go through the same
        // Filter object.
        if (mFilter == null) {
            mFilter = new ContactFilter();
        }
        return mFilter;
    }

    /**
     * Keeps the contacts whose name or title holds the text, ignoring case. The random-contact
     * row always stays.
     */
    private class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint becomes the empty string. Only the constraint is lowercased here;
            // how the text is compared is left to User.containsString.
            String filter = (constraint == null) ? "" : constraint.toString().toLowerCase();
            ArrayList<Contact> matches = new ArrayList<Contact>();
            for (Contact c : allContacts) {
                // The id check comes first, so the placeholder row passes whatever the text is.
                if (c.getUser().getId() == -1 || c.getUser().containsString(filter)) {
                    matches.add(c);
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
            // This runs on the main thread and refills the caller's list object rather than
            // replacing it. For example, with 6 contacts, text that matches 2 people plus the
            // placeholder leaves contacts holding 3 rows, and getCount returns 3.
            contacts.clear();
            contacts.addAll((ArrayList<Contact>) results.values);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        CircleImageView avatar;
        CGTextView name;
        CGTextView message;
        CGTextView time;
    }
}
