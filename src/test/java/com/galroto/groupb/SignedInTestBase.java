package com.galroto.groupb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.galroto.AppTestBase;
import com.galroto.toolbox.PrefTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A user signed in through the server stand-in, as LoginActivity stores it, and a location on the device. */
public abstract class SignedInTestBase extends AppTestBase {

    protected String token;

    /** ButterKnife takes one click until the main looper runs again (a static flag): run it before the next test. */
    @org.junit.After
    public void runPosted() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** POST auth/login with the seed password, the token stored as the app stores it. */
    protected void signIn(String email) throws Exception {
        token = http("POST", "auth/login", new JSONObject().put("email", email).put("password", "secret1").toString(), null)
                .getString("access_token");
        PrefTools.setAccessToken(token);
    }

    /** A plain call to the server stand-in, outside the app. */
    protected JSONObject http(String method, String path, String body, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", "Bearer " + auth);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes("UTF-8")); }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return new JSONObject(b.toString("UTF-8"));
        }
    }

    /** The device reports this fix to every provider's listeners. */
    protected void giveLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String p : lm.getAllProviders()) {
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
    }
}
