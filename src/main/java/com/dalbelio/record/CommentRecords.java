/*
 * Gson target; entry is an empty array, not null, when the response omits it.
 */
package com.dalbelio.record;

/**
 * The comments of one item, oldest first.
 */
public class CommentRecords {
	public Entry[] entry = new Entry[0];

	public static class Entry {
		public int id;
		public String username;
		public String content;
		public String pub_date;
	}
}
