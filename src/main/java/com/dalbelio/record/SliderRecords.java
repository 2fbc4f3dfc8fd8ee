/*
 * Gson target. entry defaults to an empty array and badge to a new Badge, so badge is non-null
 * when the JSON omits it, while its string counts may still be null.
 */
package com.dalbelio.record;

/**
 * The home screen ticker: one line per entry, naming the item it opens, and the badge counts.
 */
public class SliderRecords {
	public Entry[] entry = new Entry[0];
	public Badge badge = new Badge();

	public static class Entry {
		public int id;
		public String title;
		/** The component key of the item, e.g. "board". */
		public String type;
		public String item_id;
		public String category_id;
	}

	public static class Badge {
		public String album;
		public String board;
		public String catalog;
		public String link;
		public String guestbook;
		public String youtube;
	}
}
