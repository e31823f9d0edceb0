package com.galroto.toolbox;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley HttpStack whose connections are made by OkHttp; HurlStack builds the request and the
 * response from them.
 */
public class OkHttpStack extends HurlStack {
    private final OkUrlFactory factory;

    public OkHttpStack(OkHttpClient client) {
        factory = new OkUrlFactory(client);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return factory.open(url);
    }
}
