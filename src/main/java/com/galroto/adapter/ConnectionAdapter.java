package com.galroto.adapter;

import android.content.Context;

import com.galroto.model.User;

import java.util.ArrayList;

/**
 * A user's connections. When limited it shows only the first three, matching the "+N" footer
 * that the profile screens add for the rest.
 */
public class ConnectionAdapter extends UserAdapter {

    private static final int MAX_SHOWN = 3;

    boolean isLimited;

    public ConnectionAdapter(Context ctx, ArrayList<User> connections, boolean isLimited) {
        super(ctx, connections);
        this.isLimited = isLimited;
    }

    @Override
    public int getCount() {
        return isLimited ? Math.min(MAX_SHOWN, users.size()) : users.size();
    }
}
