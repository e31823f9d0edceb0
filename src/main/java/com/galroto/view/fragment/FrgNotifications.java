/*
 * Shows the user's notifications as rows built by renderers, choosing the renderer from each
 * entry's notification_type. Some rows open a profile or event screen when tapped.
 * onActivityCreated runs the first load and sets the swipe and click listeners. getNotifications
 * fetches the list, builds one renderer per entry it understands and binds a fresh adapter through
 * initAdapter. The "refresh" receiver is registered in onResume and removed in onPause, so
 * broadcasts trigger reloads only while the fragment is resumed. Most reload paths check
 * alreadyRefreshing. forceRefresh defers a reload to the next time the tab becomes visible or the
 * fragment resumes.
 */
package com.galroto.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.adapter.NotificationAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.model.ChainEvent;
import com.galroto.model.User;
import com.galroto.renderer.NtfConRenderer;
import com.galroto.renderer.NtfCrosspathRenderer;
import com.galroto.renderer.NtfEventRenderer;
import com.galroto.renderer.NtfFollowersRenderer;
import com.galroto.renderer.NtfGeneralPurposeRenderer;
import com.galroto.renderer.NtfProfileViewRenderer;
import com.galroto.renderer.NtfSwipeRenderer;
import com.galroto.renderer.Renderable;
import com.galroto.service.WakeLocker;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.activity.EventDetailsActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.PublicProfileActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class FrgNotifications extends Fragment {

    @InjectView(R.id.frg_notifications_lv)
    ListView lv_notifications;

    /**
     * An animated image that is shown while a load runs and hidden when its reply arrives.
     */
    @InjectView(R.id.frg_notifications_loading) GifImageView pb_loading;
    @InjectView(R.id.frg_notifications_nocontent) ImageView iv_noContent;
    @InjectView(R.id.frg_notifications_swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Replaced with a new list at the start of every load and when its reply is read, and bound
     * when the load succeeds.
     */
    ArrayList<Renderable> notifications;

    /**
     * Replaced by a new adapter each time initAdapter runs.
     */
    NotificationAdapter adp_notifications;
    Context mCtx;
    /**
     * Starts as true, so swipes and newNotificationReceived do nothing until the first load from
     * onActivityCreated ends.
     */
    boolean alreadyRefreshing = true;
    /**
     * Consumed by whichever comes first, setUserVisibleHint with the tab visible or onResume. Each
     * of them clears the flag after reloading.
     */
    boolean forceRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_notifications, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Zeroes the stored notification count before the tabs are redrawn, so the badge shows
            // no count.
            PrefTools.setPrefInt("notification_count", 0);
            VisualTools.refreshTabs(((HomeActivity) getActivity()).viewPagerTab);
            // This reload does not check alreadyRefreshing.
            if (forceRefresh) {
                getNotifications();
                forceRefresh = false;
            }

            CGAnalytics.getInstance().screen("Notifications Screen");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (forceRefresh) {
            CGLogger.i("Force refreshing messages at setUserVisibleHint");
            getNotifications();
            forceRefresh = false;
        }

        // Registering BroadcastReceiver
        getActivity().registerReceiver(mNotificationReceiver, new IntentFilter("refresh"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister while the fragment is paused.
        getActivity().unregisterReceiver(mNotificationReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();
        // Gives the list a starting value before the first load replaces it.
        notifications = new ArrayList<>();
        // alreadyRefreshing starts true, so this first load is the only one until its reply clears
        // the flag.
        getNotifications();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!alreadyRefreshing) {
                    getNotifications();
                }
            }
        });
        // Set once. The listener reads the adapter bound at click time, so it sees the rows shown.
        registerClickListener();
    }

    private void setNoContentView() {
        iv_noContent.setVisibility(View.VISIBLE);
    }

    /**
     * Binds a new adapter over the current notifications list. When that list is empty it shows
     * the empty-state image, for example when every entry was an unknown type. The loading
     * animation is hidden by the caller, not here.
     */
    private void initAdapter() {
        adp_notifications = new NotificationAdapter(mCtx, notifications);
        lv_notifications.setAdapter(adp_notifications);

        if (adp_notifications.getCount() == 0) {
            setNoContentView();
        }

        alreadyRefreshing = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void registerClickListener() {
        lv_notifications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's item, from the adapter bound to the list.
                Renderable r = (Renderable) parent.getItemAtPosition(position);

                // Only these three renderer types open a screen. Tapping any other row does
                // nothing.
                if (r instanceof NtfConRenderer) {
                    NtfConRenderer conRenderer = (NtfConRenderer) r;
                    Bundle extras = new Bundle();
                    // Passes the renderer's user object under the "user" key to the profile
                    // screen.
                    extras.putSerializable("user", conRenderer.getSource());
                    IntentTools.changeActivityWithExtras(mCtx, PublicProfileActivity.class, extras);

                } else if (r instanceof NtfEventRenderer) {
                    NtfEventRenderer eventRenderer = (NtfEventRenderer) r;
                    Bundle extras = new Bundle();
                    // Passes only the event's id, under the "EVENTID" key.
                    extras.putLong("EVENTID", eventRenderer.getSource().getId());
                    IntentTools.changeActivityWithExtras(mCtx, EventDetailsActivity.class, extras);

                } else if (r instanceof NtfCrosspathRenderer) {
                    NtfCrosspathRenderer crosspathRenderer = (NtfCrosspathRenderer) r;
                    Bundle extras = new Bundle();
                    extras.putSerializable("user", crosspathRenderer.getSource());
                    IntentTools.changeActivityWithExtras(mCtx, PublicProfileActivity.class, extras);
                }

            }
        });
    }

    /**
     * Posts the user id with the action "confirm" when confirm is true and "ignore" otherwise. The
     * reply is only logged, and a failure is ignored.
     */
    private void respondConRequest(long userId, boolean confirm) {
        String url = "https://api.social-app.example/v1/connections";

        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("action", ((confirm) ? "confirm" : "ignore"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CGApi.getInstance().postRequest(mCtx, url, body, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Connection respond response is " + response);
            }

            @Override
            public void failure(CGApiError error) {

            }
        });
    }

    /**
     * Reloads only when no load is in flight.
     */
    public void newNotificationReceived() {
        if (!alreadyRefreshing) {
            getNotifications();
        }
    }

    public void setForceRefresh() {
        forceRefresh = true;
    }

    private void getNotifications() {
        CGLogger.i("Getting notifications");
        String notificationsUrl = "https://api.social-app.example/v1/notifications";
        // Set before the request and cleared on both success and failure.
        alreadyRefreshing = true;
        pb_loading.setVisibility(View.VISIBLE);
        iv_noContent.setVisibility(View.GONE);
        // The list is replaced before the reply arrives. The adapter that is already bound keeps
        // showing its rows.
        notifications = new ArrayList<>();

        CGApi.getInstance().getRequest(notificationsUrl, PrefTools.getAccessToken(mCtx), null, new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Notifications response is " + response);
                // A null body or a missing key shows the empty view and leaves the previous adapter
                // bound; an unreadable or empty array binds the empty list.
                if (response == null || !response.has("notifications")) {
                    setNoContentView();
                } else {
                    JSONArray ntfArray = null;
                    // A parse failure leaves ntfArray null, which takes the same path as an empty
                    // array.
                    try { ntfArray = response.getJSONArray("notifications"); } catch (JSONException e) { e.printStackTrace(); }
                    // Each reply fills its own list, so overlapping loads add nothing twice.
                    notifications = new ArrayList<>();
                    // Binds an empty adapter, and the count check in initAdapter then shows the
                    // empty image.
                    if (ntfArray == null || ntfArray.length() == 0) {
                        initAdapter();
                    } else {
                        for (int i = 0 ; i < ntfArray.length(); i++) {
                            try {
                                JSONObject tmp = ntfArray.getJSONObject(i);
                                // Both fields are read before the switch, so an entry missing
                                // either one throws and is skipped.
                                int type = tmp.getInt("notification_type");
                                long ntfId = tmp.getLong("notification_id");

                                switch (type) {
                                    // Types 1, 2 and 8 share the renderer built from the entry's
                                    // "user" object, and that renderer keeps the type. The event
                                    // types below also keep the type.
                                    case 1:
                                    case 2:
                                    case 8:
                                        NtfConRenderer conNtf = new NtfConRenderer(User.fromJson(tmp.getJSONObject("user"), true), tmp.getString("text"), type);
                                        notifications.add(conNtf);
                                        break;
                                    case 4:
                                        NtfProfileViewRenderer profileViewRenderer = new NtfProfileViewRenderer(ntfId, tmp.getString("text"));
                                        notifications.add(profileViewRenderer);
                                        break;
                                    case 6:
                                    case 7:
                                        NtfEventRenderer eventNtf = new NtfEventRenderer(ChainEvent.fromJson(tmp.getJSONObject("event")), tmp.getString("text"), type);
                                        notifications.add(eventNtf);
                                        break;
                                    case 9:
                                        NtfSwipeRenderer swipeNtf = new NtfSwipeRenderer(ntfId, tmp.getString("text"));
                                        notifications.add(swipeNtf);
                                        break;
                                    case 10:
                                        // The followers renderer receives the hosting activity as
                                        // well as the id and the text.
                                        NtfFollowersRenderer followerNtf = new NtfFollowersRenderer((HomeActivity) FrgNotifications.this.getActivity(), ntfId, tmp.getString("text"));
                                        notifications.add(followerNtf);
                                        break;
                                    case 11:
                                        NtfCrosspathRenderer crosspathRenderer = new NtfCrosspathRenderer(User.fromJson(tmp.getJSONObject("user"), true), tmp.getString("text"), type);
                                        notifications.add(crosspathRenderer);
                                        break;
                                    case 12:
                                        NtfGeneralPurposeRenderer gpRenderer = new NtfGeneralPurposeRenderer(tmp.getString("text"), type);
                                        notifications.add(gpRenderer);
                                        break;
                                    // Any type without a case, such as 3 or 5, adds no row.
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // Rebuilt even if every entry was skipped.
                        initAdapter();
                    }
                }

                // Needed for the null-reply branch, which skips initAdapter. Both parsed branches
                // have already cleared the flag and the swipe spinner there.
                alreadyRefreshing = false;
                pb_loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e(error.toString());
                // A failed load leaves the previously bound adapter on screen.
                alreadyRefreshing = false;
                pb_loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Handles the "refresh" broadcast by holding a wake lock while it reacts to the broadcast's
     * type.
     */
    private final BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Wake up!
            WakeLocker.acquire(context.getApplicationContext());

            CGLogger.i("FrgNotifications received the intent");

            // A broadcast whose "type" extra is NEW_MESSAGE is ignored here. Any other type
            // reloads without checking alreadyRefreshing and zeroes the notification count.
            if (!intent.getExtras().getString("type").equals("NEW_MESSAGE")) {
                getNotifications();
                PrefTools.setPrefInt("notification_count", 0);
            }

            // Release the lock
            WakeLocker.release();
        }
    };

}
