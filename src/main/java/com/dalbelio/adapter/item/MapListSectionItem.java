/*
 * Shows a section heading row in the map list by switching MapListItem's shared view element into
 * header mode.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.View;

/**
 * Section header row of the map list, naming the prefecture of the entries below it.
 */
public class MapListSectionItem extends MapListItem {

	private String section;

	public MapListSectionItem(Context context, String section) {
		super(context);
		this.section = section;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		MapListViewElement element = (MapListViewElement) viewElement;
		// The shared layout also holds the entry view, which a header row hides.
		element.elementView.setVisibility(View.GONE);
		// The section view is shown explicitly, since the same row layout may last have been bound
		// as an entry with the section view hidden.
		element.sectionView.setVisibility(View.VISIBLE);
		element.section.setText(section);
		return convertView;
	}
}
