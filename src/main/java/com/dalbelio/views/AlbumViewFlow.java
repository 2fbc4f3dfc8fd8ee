/*
 * Album pages are appended one at a time, and the pager is refreshed after each, so a page can be
 * shown as soon as it is added. A jump to a page goes through setSelection.
 */
package com.dalbelio.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbelio.adapter.item.AlbumItem;

/**
 * Full-screen pager over album images, one AlbumItem a page.
 */
public class AlbumViewFlow extends TLViewFlow {

	public AlbumViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the image as the last page; the page is built at once.
	 */
	public void addItem(String id, String url, String description, boolean commentable, int commentCount) {
		addItem(new AlbumItem(getContext(), id, url, description, commentable, commentCount));
		notifyDataSetChanged();
	}

	/**
	 * Shows the page at once, without scrolling to it.
	 */
	public void setSelectionNotAnimated(int position) {
		setSelection(position);
	}
}
