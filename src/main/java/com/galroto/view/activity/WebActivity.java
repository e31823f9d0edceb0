/*
 * Loads the address passed under KEY_URL into a WebView with JavaScript enabled and shows that
 * address in a label above it. Tapped links load in the same WebView and update the label. Each
 * followed link shows the loading indicator, and the indicator hides when the WebView reports a
 * new picture. Without the extra, nothing is loaded.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.graphics.Picture;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

public class WebActivity extends Activity {

	public static final String KEY_URL = "url";

	@InjectView(R.id.act_web_webview) WebView     mWebView;
	@InjectView(R.id.act_web_loading) ProgressBar loading;
	@InjectView(R.id.act_web_url)     CGTextView tv_url;

	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		ButterKnife.inject(this);

		Bundle extras = this.getIntent().getExtras();

		// Both checks are needed: getExtras can return null, and a bundle without KEY_URL would
		// yield a null address.
		if (extras != null && extras.containsKey(KEY_URL)) {
			url = extras.getString(KEY_URL);

			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new CGWebViewClient());
			mWebView.loadUrl(url);
			mWebView.setPictureListener(new CGPictureListener());
			tv_url.setText(url);
		}
	}

	@OnClick(R.id.act_web_back)
	public void backClicked() {
		finish();
	}

	private class CGWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The indicator becomes visible again for each followed link. CGPictureListener hides
			// it once content is drawn.
			loading.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			tv_url.setText(url);
			// Returning true tells the WebView this method has handled the navigation itself. It
			// was loaded in this same view on the line above.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	class CGPictureListener implements WebView.PictureListener {

		@Override
		public void onNewPicture(WebView view, Picture picture) {
			// INVISIBLE keeps the indicator's space in the layout, so hiding it does not shift the
			// views around it.
			loading.setVisibility(View.INVISIBLE);
		}
	}
}
