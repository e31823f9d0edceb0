/*
 * Loads a web page into the settings screen. onCreateView inflates the layout and keeps the
 * WebView and spinner in fields, and onActivityCreated, which the fragment lifecycle runs after
 * it, reads the address argument, logs the screen and starts the load. The WebViewClient then
 * shows the spinner when a link is followed and hides it when any page finishes.
 */
package com.galroto.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galroto.R;
import com.galroto.api.ServerUrl;
import com.galroto.toolbox.CGAnalytics;

/**
 * Settings page that shows the document at its "url" argument (terms, privacy, FAQ).
 */
public class FrgSettingsWeb extends Fragment {

    /**
     * Argument key that callers fill with the page address; onActivityCreated reads it back.
     */
    public static final String KEY_URL = "url";

    /**
     * Both views are set in onCreateView and used later by the client callbacks, so they must not
     * be read before it runs.
     */
    WebView mWebView;
    ProgressBar loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_settingsweb, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.frg_settingsweb_webview);
        loading = (ProgressBar) rootView.findViewById(R.id.frg_settingsweb_loading);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs an arguments bundle; without one getArguments() is null and this line throws.
        String url = getArguments().getString(KEY_URL);
        CGAnalytics.getInstance().screen("Settings Web Screen");

        // Pages that run scripts need this; without it their scripts do not run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page, as in WebActivity.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only followed links show the spinner here; returning true tells the WebView the
                // app has handled the address itself.
                loading.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for the first page too, so the spinner is hidden once any load ends.
                loading.setVisibility(View.GONE);
            }
        });
        // The pages are served by the app's server, so the galroto.server setting applies.
        mWebView.loadUrl(ServerUrl.of(url));
    }
}
