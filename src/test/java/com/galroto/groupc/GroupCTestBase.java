package com.galroto.groupc;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galroto.AppTestBase;
import com.galroto.toolbox.PrefTools;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Signs in through the server stand-in and reads its state back through plain HTTP calls. */
public abstract class GroupCTestBase extends AppTestBase {

    /** POST auth/login as the seed user; returns the access token. */
    protected String login(String email) throws Exception {
        return call("POST", "auth/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", null).getString("access_token");
    }

    /** Signs the app in as the user, the way LoginActivity stores the token. */
    protected String signIn(String email) throws Exception {
        String token = login(email);
        PrefTools.setAccessToken(token);
        return token;
    }

    protected JSONObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected static DialogFragment dialog(Activity a, String tag) {
        waitFor(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        waitFor(() -> d.getView() != null);
        return d;
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the looper has run. */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
