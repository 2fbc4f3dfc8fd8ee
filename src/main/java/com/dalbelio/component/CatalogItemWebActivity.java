/*
 * Shows a catalog item in the inherited WebView. The parent's onCreate loads the url extra when
 * there is one; otherwise this class builds a small HTML page from the item's other extras.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalbelio.R;
import com.dalbelio.WebViewActivity;

/**
 * A catalog item's page, opened with the row's bundle. An item with a mobile web page ("url")
 * shows that page; otherwise its title, image, price and description are shown as HTML.
 */
public class CatalogItemWebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The parent has already loaded the page, so the HTML fallback is skipped.
		if (!TextUtils.isEmpty(intent.getStringExtra("url"))) return;

		String title = intent.getStringExtra("title");
		String imageUrl = intent.getStringExtra("imageUrl");
		String price = intent.getStringExtra("price");
		String description = intent.getStringExtra("description");

		StringBuilder html = new StringBuilder();
		// Every value is HTML-escaped before insertion. Title and description appear whenever they
		// are non-null, even if empty; image and price appear only when non-empty.
		if (title != null) html.append("<h3>").append(TextUtils.htmlEncode(title)).append("</h3>");
		if (!TextUtils.isEmpty(imageUrl)) html.append("<img width=\"100%\" src=\"").append(TextUtils.htmlEncode(imageUrl)).append("\"/>");
		if (!TextUtils.isEmpty(price)) html.append("<p><b>").append(TextUtils.htmlEncode(price)).append("</b></p>");
		// The description is plain text; its line breaks are kept.
		if (description != null) html.append("<p>").append(TextUtils.htmlEncode(description).replace("\n", "<br/>")).append("</p>");

		WebView webView = (WebView) findViewById(R.id.webview);
		// With a null base URL, a relative image URL has nothing to resolve against.
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}
}
