/*
 * Wraps a TLListView and a centred text view in one frame, with the text added second so it draws
 * over the list. Item calls are passed to the list view, and notifyDataSetChanged both refreshes
 * the list and sets the text's visibility from the list's data. Row clicks arrive through the list
 * view's listener and pass through a two-stage chain: the external listener first, then the
 * overridable onItemClick.
 */
package com.dalbelio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.configuration.Theme;

/**
 * A TLListView with an empty view over it. The empty view starts hidden; notifyDataSetChanged()
 * shows it when the list has no items and hides it otherwise, and showEmptyView/hideEmptyView set
 * it directly. A row click
 * goes to the listener first, and to onItemClick only when there is no listener or it returns
 * true.
 */
public class TLListLayout extends FrameLayout {

	public interface OnItemClickListener {
		public boolean onItemClick(View view, int position, long id, TLItem item);
	}

	private TLListView listView;
	private TextView emptyView;
	private OnItemClickListener listener;

	public TLListLayout(Context context) {
		this(context, null);
	}

	public TLListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Created in code with no attributes and given match-parent params, so it fills the frame.
		listView = new TLListView(context, null);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		emptyView = new TextView(context);
		emptyView.setText(R.string.list_empty);
		emptyView.setTextColor(Theme.cellText2);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		listView.setOnItemClickListener(new TLListView.OnItemClickListener() {
			@Override
			public boolean performItemClick(View view, int position, long id, TLItem item) {
				// Without a listener the chain goes straight to onItemClick.
				boolean ret = true;
				if (listener != null)
					ret = listener.onItemClick(view, position, id, item);
				// A false from the listener short-circuits: onItemClick is skipped and false goes
				// back to the list view.
				return ret && onItemClick(view, position, id, item);
			}
		});
	}

	/**
	 * Runs after the listener returned true (or when there is none). Subclasses handle the click
	 * here; this one just reports it handled.
	 */
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		// There is one listener slot; a second call replaces the first, and null removes it.
		this.listener = listener;
	}

	public TLListView getListView() {
		return listView;
	}

	public void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	public void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	public void addItem(TLItem item) {
		// The empty view's visibility changes only in notifyDataSetChanged or the show and hide
		// calls, not here.
		listView.addItem(item);
	}

	public TLItem getItem(int position) {
		return listView.getItem(position);
	}

	public void clear() {
		listView.clear();
	}

	public void notifyDataSetChanged() {
		listView.notifyDataSetChanged();
		// Checked after notifying, so e.g. clear() followed by notifyDataSetChanged() shows the
		// empty view.
		if (listView.getData().isEmpty())
			showEmptyView();
		else
			hideEmptyView();
	}

	/**
	 * Scrolls to the position; -1 does nothing.
	 */
	public void setSelection(int position) {
		// Same as the two-argument form with flash off.
		listView.setSelection(position, false);
	}

	/**
	 * Scrolls to the position and, with flash, blinks a flashable row there; -1 does nothing.
	 */
	public void setSelection(int position, boolean flash) {
		listView.setSelection(position, flash);
	}

	public void addFooterView(View view) {
		listView.addFooterView(view);
	}
}
