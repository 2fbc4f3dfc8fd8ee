/*
 * Loads a page named by intent extras into a WebView, after setting JavaScript, image loading,
 * optional zoom and link handling.
 */
package com.dalbelio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbelio.app.TLActivity;

/**
 * Shows a page in a WebView. Extras: "title", "url", "zoom_enable" (built-in zoom controls) and
 * "disable_webview_client" (without a client, links leave the app for the browser; with one,
 * they open in this view).
 */
public class WebViewActivity extends TLActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.webview_layout);

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript and automatic image loading are always on, whatever the extras say.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		if (intent.getBooleanExtra("zoom_enable", false)) {
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
		}
		if (!intent.getBooleanExtra("disable_webview_client", false)) {
			webView.setWebViewClient(new WebViewClient());
		}

		// A missing or empty url leaves the view blank. CatalogItemWebActivity relies on this when
		// it fills the view with its own HTML.
		String url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}
}
