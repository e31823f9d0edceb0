/*
 * Implements ChainApiService on top of CGApi. The config is fetched by a GET to a fixed URL with
 * no token. A picture upload reads the whole local file into memory and POSTs the raw bytes, with
 * the remote name URL-encoded into the query string. One shared instance is reached through
 * getInstance.
 */
package com.galroto.api;

import android.content.Context;

import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChainApiWrapper implements ChainApiService {
    private static final String CONFIG_URL = "https://service.example/config";
    private static final String UPLOAD_URL = "https://uploads.example/upload?name=";

    private static ChainApiWrapper instance;

    public static synchronized ChainApiWrapper getInstance() {
        if (instance == null) {
            instance = new ChainApiWrapper();
        }
        return instance;
    }

    @Override
    public void getConfig(Callback cb) {
        CGApi.getInstance().getRequest(CONFIG_URL, null, cb);
    }

    /**
     * Sends the file's bytes as the body. A missing file (also "" or null) fails at once.
     */
    @Override
    public void uploadPicture(Context ctx, String localPath, String remoteName, Callback cb) {
        byte[] data;
        try {
            // String.valueOf turns a null path into "null", which then fails to open like any
            // missing file.
            data = readFile(String.valueOf(localPath));
        } catch (IOException e) {
            // The failure is reported on the caller's thread, before any request is made.
            cb.failure(new CGApiError(e));
            return;
        }
        // The remote name follows "name=", so it is URL-encoded; no token is sent.
        CGApi.getInstance().send(Request.Method.POST, UPLOAD_URL + CGApi.encode(remoteName), data,
                "application/octet-stream", null, cb);
    }

    private static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed whether reading succeeds or throws.
            in.close();
        }
    }
}
