/*
 * Shows the users near the current location in a filterable list. onCreate injects the views and
 * calls getLocation. If a stored fix exists, getLocation uses it at once. Otherwise it registers
 * on the event bus and asks for an update, which later arrives through locationAvailable. Either
 * path ends in getNearby, which requests nearby users, fills two parallel lists, then hides the
 * loading animation and builds the adapter with a filter header. Tapping a row opens that user's
 * public profile.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.adapter.NearbyAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.application.CGApplication;
import com.galroto.event.LocationAvailableEvent;
import com.galroto.model.ChainLocation;
import com.galroto.model.User;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.LocationService;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.custom.HeaderFilterView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class NearbyActivity extends Activity {

    Context mCtx;
    Bus bus = CGApplication.getBus();

    ArrayList<User> list_nearby;
    /**
     * Parallel to list_nearby: entry i is the distance of user i, and both lists go to the adapter
     * together.
     */
    ArrayList<Double> list_distances;
    NearbyAdapter adp_nearby;

    LocationService mLocationService;
    /**
     * Set only when getLocation registers, so onDestroy unregisters only then; Otto throws when
     * unregistering an object that was never registered.
     */
    boolean isRegistered = false;

    @InjectView(R.id.act_nearby_lv)
    ListView lv_nearby;

    @InjectView(R.id.act_nearby_loading)
    GifImageView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nearby);
        mCtx = this;
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.inject(this);

        // Created before getLocation, because a stored fix leads straight to getNearby, whose
        // callback appends to these lists.
        list_distances = new ArrayList<Double>();
        list_nearby = new ArrayList<User>();

        mLocationService = LocationService.getInstance(mCtx);
        getLocation();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (isRegistered) bus.unregister(this);
    }

    @OnClick(R.id.act_nearby_close)
    public void closeClicked(){
        finish();
    }

    private void initAndSetAdapter(){
        loading.setVisibility(View.GONE);
        adp_nearby = new NearbyAdapter(mCtx, list_nearby, list_distances);
        // The header is added before setAdapter, which older Android releases require for ListView
        // headers.
        addHeader();
        lv_nearby.setAdapter(adp_nearby);
    }

    private void addHeader(){
        HeaderFilterView headerFilter = new HeaderFilterView(mCtx, new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adp_nearby is already assigned when the header is built, so typing always
                // filters the current adapter.
                adp_nearby.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        lv_nearby.addHeaderView(headerFilter);
        lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 because it takes into account filter header as well
                User u = list_nearby.get(position - 1);
                Bundle extras = new Bundle();
                // The profile screen receives the user's id under the key "id".
                extras.putLong("id", u.getId());
                IntentTools.changeActivityWithExtras(NearbyActivity.this, PublicProfileActivity.class, extras, false);
            }
        });
    }

    @Subscribe
    public void locationAvailable(LocationAvailableEvent event){
        CGLogger.i("Location available event");
        // Events without a location are ignored, and no request is made for them.
        if(event.getLocation() != null) {
            getNearby(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        }
    }

    private void getLocation(){
        ChainLocation loc = mLocationService.getStoredLocation();
        if(loc == null){
            // Registered only here, before the request, so the event that follows it is not
            // missed; on registering, the location producer answers at once with the last fix.
            bus.register(this);
            isRegistered = true;
            mLocationService.requestLocationUpdate();
        } else {
            getNearby(loc.getLatitude(), loc.getLongitude());
        }
    }

    private void getNearby(double lat, double lng){
        // Locale.US keeps a decimal point whatever the device locale; %f prints six decimals, so
        // 52.52 becomes 52.520000.
        String nearbyUrl = String.format(Locale.US, "https://api.nearbyapp.example/v1/nearby?latitude=%f&longitude=%f", lat, lng);
        CGLogger.i("Nearby url is " + nearbyUrl);
        CGApi.getInstance().getRequest(nearbyUrl, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Nearby response " + response);
                if(response != null){
                    try {
                        // Each element must hold a "user" object and a numeric "distance". A
                        // JSONException stops the loop but keeps the entries already added: a
                        // failure at index 2 leaves two users.
                        JSONArray nearbyArray = response.getJSONArray("nearby");
                        for(int i=0; i < nearbyArray.length(); i++){
                            JSONObject tmp = nearbyArray.getJSONObject(i);
                            list_nearby.add(User.fromJson(tmp.getJSONObject("user"), true));
                            list_distances.add(tmp.getDouble("distance"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called outside the null check, so the loading animation is hidden and the
                // adapter is built even when the response is null or its lists are empty.
                initAndSetAdapter();
            }

            @Override
            public void failure(CGApiError error) {
                // Only logs the error; no adapter is set and the loading animation stays visible.
                CGLogger.e(error.toString());
            }
        });
    }

}
