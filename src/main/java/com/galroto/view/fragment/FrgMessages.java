/*
 * Shows the user's message contacts in a list that can be filtered by text, and opens a chat with
 * the contact the user taps. onActivityCreated adds the filter header, runs the first load, hooks
 * up swipe-to-refresh and registers a receiver for "refresh" broadcasts. getContacts fetches the
 * contacts with the stored access token. It then either builds a new adapter or shows the
 * empty-state views, and it clears alreadyRefreshing on every reply. Becoming the visible tab only
 * sets forceRefresh, and onResume turns that flag into a reload.
 */
package com.galroto.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.adapter.ContactAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.model.Contact;
import com.galroto.model.User;
import com.galroto.service.WakeLocker;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.activity.ChatActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.custom.CGTextView;
import com.galroto.view.custom.HeaderFilterView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgMessages extends Fragment {

    @InjectView(R.id.frg_messages_lv)
    ListView lv_contacts;
    /**
     * Backs the adapter and the item click handler, and is replaced by a new list on each
     * non-empty reply. After a load, its last entry is the placeholder random contact.
     */
    ArrayList<Contact> list_contacts;
    /**
     * Stays null until the first reply that contains contacts, which is why the header filter
     * checks it.
     */
    ContactAdapter adp_contacts;

    @InjectView(R.id.frg_messages_nomessage) ImageView iv_noMessage;
    @InjectView(R.id.frg_messages_pb) ProgressBar pb_loading;
    @InjectView(R.id.frg_messages_randomcontact) Button btn_random;
    @InjectView(R.id.frg_messages_swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.frg_messages_information) CGTextView tv_info;

    Context mCtx;
    /**
     * Set in onActivityCreated. setUserVisibleHint reads its tab strip each time this tab becomes
     * visible.
     */
    HomeActivity parentActivity;
    /**
     * Guards against starting a second contacts request while one is in flight. It is set in
     * getContacts and cleared when its request ends.
     */
    boolean alreadyRefreshing = false;
    /**
     * Set when the tab becomes visible or when setForceRefresh is called, and cleared by onResume
     * after it reloads.
     */
    boolean forceRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_messages, container, false);
        // Fills every @InjectView field, which onActivityCreated and getContacts use.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            CGLogger.i("FrgMessages setUserVisibleHint, tab refresh");

            // Zeroes the stored unread-message count before the tabs are redrawn, so the tab badge
            // shows no count.
            PrefTools.setPrefInt("message_count", 0);

            VisualTools.refreshTabs(parentActivity.viewPagerTab);
            // The reload is deferred to onResume rather than run here.
            forceRefresh = true;

            CGAnalytics.getInstance().screen("Messages Screen");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (forceRefresh) {
            CGLogger.i("Force refreshing messages at setUserVisibleHint");
            getContacts();
            forceRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onActivityCreated, so the receiver stays active
        // for the fragment's whole life.
        super.onDestroy();

        // Unregister since the activity is about to be closed.
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();
        parentActivity = (HomeActivity) getActivity();

        // The empty-state views stay hidden until a reply shows that there are no contacts.
        iv_noMessage.setVisibility(View.GONE);
        btn_random.setVisibility(View.GONE);
        tv_info.setVisibility(View.GONE);
        list_contacts = new ArrayList<Contact>();
        // The header is added before any adapter is set and takes list position 0, so contact rows
        // start at position 1.
        addHeader();
        getContacts();
        // A swipe while a load is in flight does nothing. The spinner is cleared when that load's
        // reply arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!alreadyRefreshing) {
                    getContacts();
                }
            }
        });

        // Registering BroadcastReceiver
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("refresh"));
    }

    private void addHeader() {
        // Each keystroke in the header passes the full current text to the adapter's filter.
        HeaderFilterView headerFilter = new HeaderFilterView(mCtx, new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once contacts have been loaded
                if (adp_contacts != null) {
                    adp_contacts.getFilter().filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        lv_contacts.addHeaderView(headerFilter);
    }

    private void getContacts() {
        // Set before the request and cleared in both success and failure, so at most one load
        // started from a swipe or newMessageReceived runs at a time.
        alreadyRefreshing = true;
        CGLogger.i("Getting contacts");
        String contactsUrl = "https://api.social-app.example/v1/messages/contacts";

        // Shows the spinner and hides all three empty-state views while the request runs.
        pb_loading.setVisibility(View.VISIBLE);
        tv_info.setVisibility(View.GONE);
        btn_random.setVisibility(View.GONE);
        iv_noMessage.setVisibility(View.GONE);

        CGApi.getInstance().getRequest(contactsUrl, PrefTools.getAccessToken(mCtx), null, new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Contacts response is " + response);
                // A null reply or a missing "contacts" key shows the empty state. The previous
                // adapter and list stay bound.
                if (response == null || !response.has("contacts")) {
                    setNoContactsView();
                } else {
                    JSONArray contacts = null;
                    // An unreadable array leaves contacts null and is handled the same as an empty
                    // one.
                    try { contacts = response.getJSONArray("contacts"); } catch (JSONException e) { e.printStackTrace(); }
                    if (contacts == null || contacts.length() == 0) {
                        setNoContactsView();
                    } else {
                        // Each entry is parsed on its own. An entry that throws on any field is
                        // skipped and adds no row.
                        list_contacts = new ArrayList<>();
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject tmp = null;
                            try {
                                tmp = contacts.getJSONObject(i);
                                User u = User.fromJson(tmp, true);
                                list_contacts.add(new Contact(u, tmp.getString("last_message"), tmp.getString("last_message_date"), tmp.getBoolean("is_seen")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // add a fake random contact for using in choosing a random user.
                        list_contacts.add(new Contact(new User(-1L, "Random Contact", ""), "", new Date(), true));

                        adp_contacts = new ContactAdapter(mCtx, list_contacts);
                        lv_contacts.setAdapter(adp_contacts);
                        // The item listener is set again on every successful load. It reads
                        // list_contacts at click time, so it sees the newest list.
                        registerClickListeners();
                    }
                }

                // Runs after the empty branch and after the filled branch alike, ending the
                // spinners and releasing the guard.
                mSwipeRefreshLayout.setRefreshing(false);
                alreadyRefreshing = false;
                pb_loading.setVisibility(View.GONE);
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e(error.toString());
                mSwipeRefreshLayout.setRefreshing(false);
                alreadyRefreshing = false;
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.frg_messages_randomcontact)
    public void randomContactClicked() {
        Bundle args = new Bundle();
        // -1 is the same user id the placeholder contact carries, so both paths open ChatActivity
        // the same way.
        args.putLong("withUserId", -1L);

        IntentTools.changeActivityWithExtras(getActivity(), ChatActivity.class, args, false);
    }

    private void registerClickListeners() {
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row. For example, a tap at position 1 reads index
                // 0, the first contact.
                Contact c = list_contacts.get(position - 1);

                Bundle args = new Bundle();
                args.putLong("withUserId", c.getUser().getId());

                IntentTools.changeActivityWithExtras(getActivity(), ChatActivity.class, args, false);
            }
        });
    }

    private void setNoContactsView() {
        // No contacts yet, let user start a chat with some random person
        iv_noMessage.setVisibility(View.VISIBLE);
        btn_random.setVisibility(View.VISIBLE);
        tv_info.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads only when no load is in flight, so a burst of new messages starts one request.
     */
    public void newMessageReceived() {
        CGLogger.i("New Message Received at FrgMessages");
        if (!alreadyRefreshing) {
            getContacts();
        }
    }

    /**
     * Handles the "refresh" broadcast by holding a wake lock while it starts a reload and zeroes
     * the unread-message count.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Wake up!
            WakeLocker.acquire(context.getApplicationContext());

            CGLogger.i("FrgMessages received the intent");
            // Unlike the swipe handler and newMessageReceived, this call does not check
            // alreadyRefreshing.
            getContacts();
            PrefTools.setPrefInt("message_count", 0);

            // Release the lock
            WakeLocker.release();
        }
    };

    /**
     * Only sets the flag. The reload happens at the next onResume.
     */
    public void setForceRefresh () {
        CGLogger.i("Setting force refresh");
        forceRefresh = true;
    }

}
