/*
 * Base for rows of the map list, which share one layout holding both a section header and an
 * element row; subclasses decide in makeView which part to show.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.Theme;

public abstract class MapListItem extends TLItem {

	public MapListItem(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_map_list;
	}

	/**
	 * Finds and themes both parts once per inflated view: the section's background and text
	 * colours, and the element's title and two address lines.
	 */
	@Override
	public ViewElement getViewElement(int position, View convertView) {
		MapListViewElement viewElement = new MapListViewElement();
		viewElement.elementView = convertView.findViewById(R.id.element_view);
		viewElement.title = (TextView) convertView.findViewById(R.id.title);
		viewElement.address1 = (TextView) convertView.findViewById(R.id.address1);
		viewElement.address2 = (TextView) convertView.findViewById(R.id.address2);

		viewElement.sectionView = convertView.findViewById(R.id.section_view);
		viewElement.sectionView.setBackgroundColor(Theme.sectionedBackground);
		viewElement.section = (TextView) convertView.findViewById(R.id.section);
		
		viewElement.title.setTextColor(Theme.cellText);
		viewElement.address1.setTextColor(Theme.cellText2);
		// Each address wraps to at most two lines.
		viewElement.address1.setMaxLines(2);
		viewElement.address2.setTextColor(Theme.cellText2);
		viewElement.address2.setMaxLines(2);
		
		viewElement.section.setTextColor(Theme.sectionedText);
		
		return viewElement;
	}
	
	/**
	 * One holder serves section rows and element rows alike.
	 */
	public class MapListViewElement implements ViewElement {
		public View elementView;
		public TextView title;
		public TextView address1;
		public TextView address2;
		
		public View sectionView;
		public TextView section;
	}
}
