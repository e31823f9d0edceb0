package com.galroto.api;

import org.json.JSONObject;

/**
 * Result of a server call. Both methods are called on the main thread.
 */
public interface Callback {
    void success(JSONObject response);

    void failure(CGApiError error);
}
