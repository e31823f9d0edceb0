package com.galroto.groupa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.SplashActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's buttons, plain HTTP calls to the server stand-in, taps and typing. */
abstract class GroupATestBase extends AppTestBase {

    /** The start screen loads the config; its button (sign up, log in, LinkedIn) opens a screen. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T openFromStart(int button) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        nextStarted();   // the walkthrough
        click(splash.getWindow().getDecorView(), button);
        Intent i = nextStarted();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** "200 {...}": the status and reply body of method path (JSON body when not null) with the token. */
    String http(String method, String path, String token, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The signed-in user as the server has them (v1/me with the stored token). */
    JSONObject me() throws Exception {
        return new JSONObject(http("GET", "v1/me", PrefTools.getAccessToken(), null).substring(4));
    }

    /** A tap; then the main looper runs, as ButterKnife's click listeners take no tap until it has. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static CharSequence error(View root, int id) {
        return ((EditText) root.findViewById(id)).getError();
    }

    /** The text of the shown dialog, "" when none shows. */
    static String dialogText() {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getContentView().getText().toString() : "";
    }
}
