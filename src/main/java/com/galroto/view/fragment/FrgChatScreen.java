/*
 * Fragment that inflates the act_chat layout and returns it with no further setup. ARG_WITHUSERID
 * defines an argument key, but nothing in this class reads it.
 */
package com.galroto.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galroto.R;

public class FrgChatScreen extends Fragment
{
    public static final String ARG_WITHUSERID   = "withUserId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.act_chat, container, false);

        return rootView;
    }

}
