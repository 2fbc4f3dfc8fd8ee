/*
 * Gson target for one album response. entry stays an empty array when the JSON omits it, and
 * comment_count is an Integer, so an absent count stays null rather than 0.
 */
package com.dalbelio.record;

import java.io.Serializable;

/**
 * One album. Serializable because the whole record travels to AlbumItemActivity in a bundle.
 */
public class AlbumRecords implements Serializable {
	private static final long serialVersionUID = 1L;

	public Entry[] entry = new Entry[0];

	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String squareURL;
		public String imageURL;
		public String description;
		public Integer comment_count;
	}
}
