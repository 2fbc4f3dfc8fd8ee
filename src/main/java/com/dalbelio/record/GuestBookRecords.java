/*
 * Gson target. entry is an empty array when absent, and comment_count stays null rather than 0
 * when the JSON omits it.
 */
package com.dalbelio.record;

/**
 * One page of guest book entries, newest first.
 */
public class GuestBookRecords {
	public boolean hasMore;
	public Entry[] entry = new Entry[0];

	public static class Entry {
		public int id;
		public String username;
		/** The author's image. */
		public String imageURL;
		public String content;
		public String attachmentImageURL;
		public String pub_date;
		public Integer comment_count;
	}
}
