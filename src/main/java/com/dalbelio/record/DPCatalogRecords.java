/*
 * Gson target for one catalog page, in which each entry formats its own price for display.
 */
package com.dalbelio.record;

import android.content.Context;

import java.text.NumberFormat;

/**
 * One page of catalog items.
 */
public class DPCatalogRecords {
	public boolean hasMore;
	public Entry[] entry = new Entry[0];

	public static class Entry {
		public int id;
		public String title;
		public String sku;
		public String simple_description;
		public String description;
		public Integer price;
		public String currency;
		public String imageURL;
		public String squareURL;
		public String mobileWebURL;

		/**
		 * The price with thousands grouping after the currency, e.g. "¥1,200"; null without a price.
		 */
		public String getPriceString(Context context) {
			if (price == null) return null;
			// Grouping follows the device locale: a price of 1200 gives "1,200" in English and
			// "1.200" in German.
			NumberFormat format = NumberFormat.getIntegerInstance(context.getResources().getConfiguration().locale);
			// A null currency gives the number alone, for example "1,200".
			return (currency == null ? "" : currency) + format.format(price);
		}
	}
}
