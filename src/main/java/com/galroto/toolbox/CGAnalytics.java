/*
 * Sends named events to Mixpanel through one shared instance, which takes its MixpanelAPI from the
 * application object when first requested. Screen and button events get a fixed prefix before they
 * are tracked.
 */
package com.galroto.toolbox;

import com.galroto.application.CGApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

/**
 * Logs events to Mixpanel.
 */
public class CGAnalytics {

    private static CGAnalytics eventLogger;
    MixpanelAPI mixpanelAPI;

    private CGAnalytics() {
        mixpanelAPI = CGApplication.getInstance().getMixPanelAPI();
    }

    /**
     * Lazily creates the instance; being synchronized, concurrent first calls build only one.
     */
    public static synchronized CGAnalytics getInstance() {
        if (eventLogger == null) {
            eventLogger = new CGAnalytics();
        }
        return eventLogger;
    }

    public MixpanelAPI getMixpanelAPI() {
        return mixpanelAPI;
    }

    public void event(String name) {
        mixpanelAPI.track(name, null);
    }

    /**
     * For example, "Login" is tracked as "Screen Open: Login", with no properties.
     */
    public void screen(String name) {
        String event = "Screen Open: ";
        event += name;
        mixpanelAPI.track(event, null);
    }

    public void button(String name) {
        String event = "Button Click: ";
        event += name;
        mixpanelAPI.track(event, null);
    }
}
