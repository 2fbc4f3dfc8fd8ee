/*
 * Backs a list view with TLItem rows, handing each row's view and enabled state to the item at
 * that position.
 */
package com.dalbelio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbelio.adapter.item.TLItem;

import java.util.ArrayList;

/**
 * Adapter over a list of TLItems; each item builds its own row view.
 */
public class TLBaseAdapter extends BaseAdapter {
	private ArrayList<TLItem> data;

	/**
	 * The context is not kept, and the list starts empty.
	 */
	public TLBaseAdapter(Context context) {
		data = new ArrayList<TLItem>();
	}

	/**
	 * The adapter keeps the given list itself, so the owner's changes show on the next
	 * notifyDataSetChanged().
	 */
	public void setData(ArrayList<TLItem> data) {
		this.data = data;
	}

	/**
	 * Empties the list and tells the views at once.
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id changes whenever items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, so single items can refuse
		// selection.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return data.get(position).isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not passed on, so any view reuse is up to the item's getView.
		return data.get(position).getView(position);
	}
}
