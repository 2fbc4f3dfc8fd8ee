/*
 * Binds one product entry into the shared row_dp_catalog row that CatalogItem builds. It shows a
 * title, a description, an optional price and an optional image on alternating theme backgrounds.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;

public class CatalogElementItem extends CatalogItem {
	public MisterparkConfiguration	configuration;
	public String					id;
	public String					title;
	public String					description;
	public String					price;
	public String					imageURL;

	public CatalogElementItem(Context context, String id, String title, final String description, String price, String imageURL) {
		super(context);
		this.id = id;
		this.title = title;

		// A null description becomes an empty string and any other is trimmed, so setText always
		// receives a non-null value.
		if (description != null) {
			this.description = description.trim();
		} else {
			this.description = "";
		}

		this.price = price;
		this.imageURL = imageURL;
		this.configuration = MisterparkConfiguration.getInstance();
	}

	@Override
	public View makeView(int position, View convertView, ViewElement rowElement) {
		CatalogViewElement viewElement = (CatalogViewElement) rowElement;

		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable(configuration.components.catalog.backgroundAlpha));
		} else {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable2(configuration.components.catalog.backgroundAlpha));
		}

		if (TextUtils.isEmpty(imageURL)) {
			viewElement.image.setVisibility(View.GONE);
		} else {
			viewElement.image.setVisibility(View.VISIBLE);
			viewElement.image.setUrl(imageURL);
		}

		// The row holds both a section part and an element part. Setting both visibilities on
		// every bind means a recycled row shows only the element part, whatever it showed before.
		viewElement.sectionView.setVisibility(View.GONE);
		viewElement.elementView.setVisibility(View.VISIBLE);
		viewElement.title.setText(title);
		viewElement.content.setText(description);

		// A null or empty price hides the price view instead of leaving a blank line.
		if (TextUtils.isEmpty(price)) {
			viewElement.price.setVisibility(View.GONE);
		} else {
			viewElement.price.setText(price);
			viewElement.price.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
