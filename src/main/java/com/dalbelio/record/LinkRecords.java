/*
 * Gson target listing links; entry is empty, not null, when absent.
 */
package com.dalbelio.record;

public class LinkRecords {
	public Entry[] entry = new Entry[0];

	public static class Entry {
		public int id;
		public String title;
		public String url;
	}
}
