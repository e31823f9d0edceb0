/*
 * Shows the message history with one contact and lets the user send new messages to that contact.
 * onCreate reads the contact id from the intent and starts getChatHistory. The first successful
 * response fills list_chat and contact, then calls initAdapter to build adp_chat. sendMessage and
 * refreshChat both return early until adp_chat exists. Each "refresh" broadcast reloads the whole
 * history and hands the new list to the adapter. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.adapter.ChatAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.model.Message;
import com.galroto.model.User;
import com.galroto.service.WakeLocker;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.StringTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGEditText;
import com.galroto.view.custom.CGTextView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChatActivity extends Activity {

    @InjectView(R.id.frg_chat_lv)
    StickyListHeadersListView lv_chat;

    @InjectView(R.id.frg_chat_loading)
    GifImageView loading;

    @InjectView(R.id.frg_chat_name)
    CGTextView tv_name;

    @InjectView(R.id.frg_chat_messagebox)
    CGEditText et_messagebox;

    /**
     * Stays null until the first history load fully succeeds, and sendMessage and refreshChat test
     * it to tell whether the screen has loaded.
     */
    ChatAdapter adp_chat;
    /**
     * Replaced by a newly parsed list on every history load, and sendMessage appends its outgoing
     * messages to whichever list is current.
     */
    ArrayList<Message> list_chat;

    /**
     * Taken from the "contact" object of each history response; the intent's id is only used for
     * the first request.
     */
    User contact;

    /**
     * Intent extra key for the other user's id, read as a long.
     */
    public static final String EXTRA_WITHUSERID = "withUserId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        CGAnalytics.getInstance().screen("Chat Screen");
        // inject must come after setContentView, because the ids are looked up in that layout.
        ButterKnife.inject(this);

        // If the extras lack this key, getLong yields 0 and the history for id 0 is requested.
        long withUserId = getIntent().getExtras().getLong(EXTRA_WITHUSERID);
        CGLogger.i("Getting messages with " + withUserId);
        getChatHistory(withUserId);

        // Each "refresh" broadcast received from here until onDestroy reloads the whole history
        // through refreshChat.
        registerReceiver(mMessageReceiver, new IntentFilter("refresh"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws, so this depends on the
        // registration in onCreate.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }


    /**
     * Called only from getChatHistory's success path, after both list_chat and contact have been
     * set.
     */
    private void initAdapter(){
        loading.setVisibility(View.GONE);
        tv_name.setText(contact.getFullname());

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // The contact goes to the profile screen as a Serializable extra under the key
                // "user".
                extras.putSerializable("user", contact);
                IntentTools.changeActivityWithExtras(ChatActivity.this, PublicProfileActivity.class, extras);
            }
        });

        adp_chat = new ChatAdapter(this, contact, list_chat);
        // An empty history is only logged; the adapter is still set, so that sending works from an
        // empty chat.
        if(adp_chat.getCount() == 0){
            CGLogger.i("Currently no message history");
        }

        lv_chat.setAdapter(adp_chat);
        // ALWAYS_SCROLL keeps the list at the bottom whenever the data changes, so a message added
        // by sendMessage comes into view.
        lv_chat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // Opens on the newest message, which is the last item: with 12 messages this selects
        // position 11.
        lv_chat.setSelection(adp_chat.getCount() - 1);

    }

    /**
     * The message is added to the list before the request is sent. If the request fails, the
     * message stays shown and a message says it was not sent. Before the history has loaded there is no
     * list to add to, so nothing is sent and the text stays in the box.
     */
    private void sendMessage(String message){
        if(adp_chat == null) return;

        // Show the outgoing message locally before the server confirms it
        list_chat.add(new Message(-1L, -1L, contact.getId(), message, "out", new Date(), true));
        // The adapter has to be notified here because the list was changed directly.
        adp_chat.notifyDataSetChanged();

        // The box is cleared even if the send later fails, so the text stays available only in the
        // list.
        et_messagebox.setText("");
        VisualTools.hideKeyboard(this);

        String url = "https://api.service.example/v1/messages/new";
        JSONObject json = new JSONObject();
        try {
            json.put("recipient", contact.getId());
            json.put("text", message);
            // Success is only logged; the locally added message is not replaced, and the server's
            // copy shows up on the next history load.
            CGApi.getInstance().postRequest(this, url, json, PrefTools.getAccessToken(ChatActivity.this), new Callback() {
                @Override
                public void success(JSONObject response) {
                    CGLogger.i("Send message response " + response);
                }

                @Override
                public void failure(CGApiError e) {
                    CGLogger.e(e.toString());
                    Toast.makeText(ChatActivity.this, "Could not send the message", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.frg_chat_back)
    public void backClicked(){
        onBackPressed();
    }

    @OnClick(R.id.frg_chat_send)
    public void sendClicked(){
        // Empty text puts an error on the box and sends nothing; setError(null) clears an error
        // left by an earlier attempt.
        String text = et_messagebox.getText().toString();

        if(StringTools.isEmpty(text)){
            et_messagebox.setError("Please type your message first");
        }else{
            et_messagebox.setError(null);
            sendMessage(text);
        }
    }

    /**
     * Uses contact from the last load instead of the intent extra. It needs adp_chat to exist, so
     * it does nothing until the first history response has built it.
     */
    private void refreshChat(){
        if(adp_chat == null) return;
        // The loader is shown only for a refresh that can go ahead, and both callback paths hide
        // it again.
        loading.setVisibility(View.VISIBLE);
        String chatHistoryUrl = String.format("https://api.service.example/v1/messages?with=%d", contact.getId());
        CGLogger.i("Chat History url is " + chatHistoryUrl);
        CGApi.getInstance().getRequest(chatHistoryUrl, PrefTools.getAccessToken(this), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Chat Response is " + response);
                ObjectMapper mapper = new ObjectMapper();
                // Jackson applies this format to Message's Date fields; parsing in UTC keeps
                // server times from being read in the device's zone.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));   // server time, as DateTools.parseServerDate reads it
                mapper.setDateFormat(df);
                // The loader is hidden before parsing, so a parse failure leaves the old list
                // shown with no message to the user.
                loading.setVisibility(View.GONE);

                try {
                    JSONArray jArray = response.getJSONArray("messages");
                    list_chat = mapper.readValue(jArray.toString(), new TypeReference<ArrayList<Message>>(){});
                    contact = User.fromJson(response.getJSONObject("contact"), true);

                    // The adapter gets the newly parsed list, and list_chat now refers to the list
                    // that sendMessage will append to.
                    adp_chat.setInnerList(list_chat);
                    // The scroll is skipped for zero messages, where getCount() - 1 would be -1.
                    if(list_chat.size() != 0){
                        lv_chat.setSelection(adp_chat.getCount() - 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(CGApiError e) {
                // A failed refresh only hides the loader, and the current list stays as it was.
                loading.setVisibility(View.GONE);
            }
        });

    }

    /**
     * onReceive runs on the main thread. The wake lock is held only while refreshChat runs, not
     * until its response arrives.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(context.getApplicationContext());
            CGLogger.i("Refreshing chat");
            refreshChat();
            WakeLocker.release();
        }
    };

    /**
     * Performs the first load and builds the adapter. On failure, or a response that cannot be
     * read, the loading view is hidden, a message is shown and no adapter is set.
     */
    private void getChatHistory(long withUserId){
        // Uses the id from the intent, since contact is still null before the first response.
        String chatHistoryUrl = String.format("https://api.service.example/v1/messages?with=%d", withUserId);
        CGLogger.i("Chat History url is " + chatHistoryUrl);
        CGApi.getInstance().getRequest(chatHistoryUrl, PrefTools.getAccessToken(this), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Chat Response is " + response);
                ObjectMapper mapper = new ObjectMapper();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));   // server time, as DateTools.parseServerDate reads it
                mapper.setDateFormat(df);

                try {
                    JSONArray jArray = response.getJSONArray("messages");
                    list_chat = mapper.readValue(jArray.toString(), new TypeReference<ArrayList<Message>>(){});
                    contact = User.fromJson(response.getJSONObject("contact"), true);
                    // initAdapter runs only when both the messages and the contact parse, so any
                    // exception skips it and leaves adp_chat null.
                    initAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null adp_chat here means initAdapter was not reached, so the failure path
                // hides the loader and shows the toast. failure does not read its argument, so
                // passing null is fine.
                if(adp_chat == null) failure(null);
            }

            @Override
            public void failure(CGApiError e) {
                loading.setVisibility(View.GONE);
                Toast.makeText(ChatActivity.this, "Could not load the messages", Toast.LENGTH_LONG).show();
            }
        });
    }

}
