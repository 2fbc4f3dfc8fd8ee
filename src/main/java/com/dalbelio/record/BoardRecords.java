/*
 * Gson target. entry defaults to an empty array, and comment_count stays null rather than 0 when
 * it is absent.
 */
package com.dalbelio.record;

/**
 * One page of board posts.
 */
public class BoardRecords {
	public boolean hasMore;
	public Entry[] entry = new Entry[0];

	public static class Entry {
		public int id;
		public String title;
		/** HTML */
		public String content;
		public String imageURL;
		public String pub_date;
		public Integer comment_count;
	}
}
