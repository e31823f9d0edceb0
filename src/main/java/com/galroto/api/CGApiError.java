package com.galroto.api;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;

/**
 * A failed server call: the HTTP status and body when the server answered, otherwise the exception.
 */
public class CGApiError {
    private final Exception cause;

    public CGApiError(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        NetworkResponse response = (cause instanceof VolleyError) ? ((VolleyError) cause).networkResponse : null;
        if (response != null) {
            return "HTTP " + response.statusCode + ": " + new String(response.data, Charset.forName("UTF-8"));
        }
        return String.valueOf(cause);
    }
}
