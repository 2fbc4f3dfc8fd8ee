/*
 * Gson target with only string fields; category_id is kept as text, so it goes into the bottom
 * feed's query unchanged.
 */
package com.dalbelio.record;

/**
 * One category of a category feed (album, board, catalog). The feed answers a JSON array of these.
 */
public class CategoryRecord {
	public String category_id;
	public String title;
	public String modified;
	public String imageURL;
	/** First page of the category. */
	public String feedURL;
	/** Base URL of the later pages: "?category=id&page=n" is appended. */
	public String bottomFeedURL;
}
