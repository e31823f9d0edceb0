/*
 * Shows a blurred dialog with an optional header and a grid of ten fixed badges, each drawn from
 * its local logo, and reports the tapped badge to a listener. onActivityCreated fills the badge
 * list and then builds the adapter over that same list. Because of this, a grid position is also
 * an index into mBadges. setListener must be called before the user can tap, since the click
 * handler calls the listener directly.
 */
package com.galroto.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.model.Badge;
import com.galroto.view.custom.CGTextView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;

public class CGChooseBadgeDialog extends BlurDialogFragment {

    BadgeAdapter mAdapter;

    Context mCtx;

    ArrayList<Badge> mBadges;

    @InjectView(R.id.dia_choosebadge_gv)
    GridView mGridView;

    /**
     * Created from the activity context in onActivityCreated, and used by BadgeAdapter to inflate
     * grid cells.
     */
    LayoutInflater mInflater;

    @InjectView(R.id.dia_choosebadge_header)
    CGTextView mHeaderView;

    public static final String KEY_HEADER = "header";

    OnBadgeSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dia_choosebadge, container, false);
        ButterKnife.inject(this, rootView);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();
        mInflater = LayoutInflater.from(mCtx);

        Bundle args = getArguments();

        // The header text is replaced only when the arguments contain KEY_HEADER; otherwise the
        // layout's own text stays.
        if (args != null && args.containsKey(KEY_HEADER)) {
            mHeaderView.setText(args.getString(KEY_HEADER));
        }

        // Ids run from 1 to 10 in insertion order, so the badge at grid position 0 has id 1 and
        // the one at position 9 has id 10.
        mBadges = new ArrayList<>();
        mBadges.add(new Badge(1L, "Investor"));
        mBadges.add(new Badge(2L, "Entrepreneur"));
        mBadges.add(new Badge(3L, "Recruiter"));
        mBadges.add(new Badge(4L, "Engineer"));
        mBadges.add(new Badge(5L, "Student"));
        mBadges.add(new Badge(6L, "Manager"));
        mBadges.add(new Badge(7L, "Designer"));
        mBadges.add(new Badge(8L, "Artist"));
        mBadges.add(new Badge(9L, "Freelancer"));
        mBadges.add(new Badge(10L, "Civil"));

        // Set up the adapter for the gridview
        mAdapter = new BadgeAdapter();
        // BadgeAdapter hands mBadges itself to ArrayAdapter, so the list must already be filled
        // when the adapter is created.
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewParent, int position, long id) {
                listener.onBadgeSelected(mBadges.get(position));
            }
        });

    }

    public void setListener(OnBadgeSelectedListener listener) {
        this.listener = listener;
    }

    private class BadgeAdapter extends ArrayAdapter<Badge> {

        public BadgeAdapter() {
            super(mCtx, R.layout.li_badge, mBadges);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused when the grid passes one in; a new li_badge view is
            // inflated only when convertView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.li_badge, parent, false);
            }

            ImageView logo = (ImageView) convertView.findViewById(R.id.li_badge_logo);

            logo.setImageResource(getItem(position).getLocalLogo());

            return convertView;
        }
    }

    public interface OnBadgeSelectedListener {
        void onBadgeSelected(Badge badge);
    }

}
