package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galroto.view.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 18: WebActivity opened as EventDetailsActivity opens it, with the event's web page under "url". */
public class WebPageTest extends AppTestBase {

    @Test
    public void showsAndLoadsTheAddressAndFollowsLinksInside() {
        Bundle data = new Bundle();
        data.putString("url", "https://events.example/droid-sf");
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtras(data)).setup().get();
        WebView web = a.findViewById(R.id.act_web_webview);
        TextView shown = a.findViewById(R.id.act_web_url);
        assertEquals("https://events.example/droid-sf", shown.getText().toString());
        assertEquals("https://events.example/droid-sf", shadowOf(web).getLastLoadedUrl());

        // A tapped link stays in the page, and the address shown follows it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://events.example/droid-sf/agenda");
        assertEquals("https://events.example/droid-sf/agenda", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://events.example/droid-sf/agenda", shown.getText().toString());
    }
}
