package com.twitter.sdk.android.tweetcomposer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.twitter.sdk.android.core.TwitterHttp;

import java.net.URLEncoder;

/**
 * Replacement for the Twitter SDK's TweetComposer: show() opens an editor holding the text, and
 * "Tweet" sends it (POST 1.1/statuses/update.json, form field "status") off the main thread.
 */
public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public void show() {
            final EditText editor = new EditText(context);
            editor.setText(text);
            new AlertDialog.Builder(context)
                    .setTitle("Tweet")
                    .setView(editor)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton("Tweet", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            send(editor.getText().toString());
                        }
                    })
                    .show();
        }

        private void send(final String status) {
            TwitterHttp.inBackground(new Runnable() {
                @Override
                public void run() {
                    String message;
                    try {
                        TwitterHttp.request(TwitterHttp.url("/1.1/statuses/update.json"), "status=" + URLEncoder.encode(status, "UTF-8"));
                        message = "Tweet sent";
                    } catch (Exception e) {
                        message = "Tweet could not be sent";
                    }
                    final String result = message;
                    TwitterHttp.onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }
}
