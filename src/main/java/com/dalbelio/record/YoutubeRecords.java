/*
 * Gson target; entry is empty, not null, when absent, and comment_count may be null.
 */
package com.dalbelio.record;

public class YoutubeRecords {
	public Entry[] entry = new Entry[0];

	public static class Entry {
		public int id;
		public String title;
		/** The thumbnail. */
		public String imageURL;
		public String videoURL;
		public Integer comment_count;
	}
}
