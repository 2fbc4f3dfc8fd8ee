/*
 * Feeds a ViewFlow from a TLItem list given to a TLBaseAdapter. init hands the list to the adapter
 * and installs the adapter. addItem only appends to that list, and notifyDataSetChanged tells the
 * adapter to rebuild the pages.
 */
package com.dalbelio.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbelio.adapter.TLBaseAdapter;
import com.dalbelio.adapter.item.TLItem;

import org.taptwo.android.widget.ViewFlow;

import java.util.ArrayList;

/**
 * A ViewFlow with one page per TLItem. Like TLListView, addItem changes the list and the pages
 * follow on notifyDataSetChanged().
 */
public class TLViewFlow extends ViewFlow {
	private ArrayList<TLItem> data;
	private TLBaseAdapter adapter;

	public TLViewFlow(Context context) {
		super(context);
		init(context);
	}

	public TLViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		data = new ArrayList<TLItem>();
		// Both constructors end here, so data and adapter exist before any other method runs.
		adapter = new TLBaseAdapter(context);
		adapter.setData(data);
		setAdapter(adapter);
	}

	public void addItem(TLItem item) {
		data.add(item);
	}

	/**
	 * Removes every page at once.
	 */
	public void clear() {
		// Clearing goes through the adapter, while addItem appends to data directly.
		adapter.clear();
	}

	public void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
}
