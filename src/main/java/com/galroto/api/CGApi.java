/*
 * Builds GET and POST requests and hands them to the application's Volley request queue. Every
 * request goes through send, which rewrites the URL with ServerUrl.of and wraps it in an
 * ApiRequest together with the content type, the token and the callback. GET parameters are
 * URL-encoded into the query string. A POST body is the JSON object's text as UTF-8 bytes. A
 * single shared instance is reached through getInstance.
 */
package com.galroto.api;

import android.content.Context;

import com.android.volley.Request;
import com.galroto.application.CGApplication;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Sends JSON requests to the server over the application's Volley queue. A null or empty token
 * means the request goes without one.
 */
public class CGApi {
    /**
     * Content type given to both GET and POST requests.
     */
    private static final String JSON = "application/json; charset=utf-8";

    private static CGApi instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CGApi getInstance() {
        if (instance == null) {
            instance = new CGApi();
        }
        return instance;
    }

    public void getRequest(String url, String token, Callback cb) {
        getRequest(url, token, null, cb);
    }

    /**
     * params, when not null, are added to the URL's query string.
     */
    public void getRequest(String url, String token, JSONObject params, Callback cb) {
        if (params != null) {
            StringBuilder sb = new StringBuilder(url);
            // A URL that already has a query gets its first pair joined with '&'; for example
            // "a?x=1" with {b: "c d"} becomes "a?x=1&b=c+d".
            char separator = url.contains("?") ? '&' : '?';
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(separator).append(encode(key)).append('=').append(encode(params.opt(key).toString()));
                // After the first pair, every further pair is joined with '&'.
                separator = '&';
            }
            url = sb.toString();
        }
        send(Request.Method.GET, url, null, JSON, token, cb);
    }

    public void postRequest(String url, JSONObject body, String token, Callback cb) {
        // body must not be null; its JSON text goes out as UTF-8 bytes.
        send(Request.Method.POST, url, body.toString().getBytes(Charset.forName("UTF-8")), JSON, token, cb);
    }

    public void postRequest(Context ctx, String url, JSONObject body, String token, Callback cb) {
        postRequest(url, body, token, cb);
    }

    /**
     * Package-private so that ChainApiWrapper can send raw bytes with its own content type.
     */
    void send(int method, String url, byte[] body, String contentType, String token, Callback cb) {
        CGApplication.getInstance().getRequestQueue()
                .add(new ApiRequest(method, ServerUrl.of(url), body, contentType, token, cb));
    }

    /**
     * UTF-8 is always supported by the platform, so the checked exception is rethrown unchecked.
     */
    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
