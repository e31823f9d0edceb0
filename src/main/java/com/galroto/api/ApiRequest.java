package com.galroto.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose reply is a JSON object (an empty body gives null). The access token, when
 * there is one, travels in the Authorization header as "Bearer <token>".
 */
class ApiRequest extends Request<JSONObject> {
    private final byte[] body;
    private final String contentType;
    private final String token;
    private final Callback callback;

    ApiRequest(int method, String url, byte[] body, String contentType, String token, final Callback callback) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failure(new CGApiError(error));
            }
        });
        this.body = body;
        this.contentType = contentType;
        this.token = token;
        this.callback = callback;

        // Replies depend on the token, which the cache key does not hold; and a POST must not be
        // sent twice.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(text.trim().isEmpty() ? null : new JSONObject(text), null);
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        callback.success(response);
    }
}
