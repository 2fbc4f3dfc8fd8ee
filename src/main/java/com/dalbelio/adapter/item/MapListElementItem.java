/*
 * Binds one map entry as a plain element row of the shared map list layout, hiding the section
 * header and showing a title and up to two address lines on striped backgrounds.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.record.MapRecords;

public class MapListElementItem extends MapListItem {

	public String title;
	public String address1;
	public String address2;
	public MapRecords.Entry entry;
	
	public MisterparkConfiguration configuration;
	/**
	 * Title and addresses are copied from the entry once, so later reassignment of the entry's
	 * fields is not reflected here.
	 */
	public MapListElementItem(Context context, MapRecords.Entry entry) {
		super(context);
		
		this.entry = entry;
		this.title = entry.title;
		this.address1 = entry.address1;
		this.address2 = entry.address2;
		
		this.configuration = MisterparkConfiguration.getInstance();
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		MapListViewElement elementView = (MapListViewElement) viewElement;
		
		// Alternates backgrounds by position parity, faded by the map component's alpha; position
		// 0 gets the first drawable, 1 the second.
		if ( (position % 2) == 0 )
			convertView.setBackgroundDrawable( Theme.getCellBackgroundDrawable(configuration.components.map.backgroundAlpha) );
		else
			convertView.setBackgroundDrawable( Theme.getCellBackgroundDrawable2(configuration.components.map.backgroundAlpha) );
		
		elementView.sectionView.setVisibility(View.GONE);
		elementView.elementView.setVisibility(View.VISIBLE);
		elementView.title.setText(title);
		
		// An address that is null or empty collapses its line so no blank space remains.
		if (TextUtils.isEmpty(address1)) {
			elementView.address1.setVisibility(View.GONE);
		} else {
			elementView.address1.setText(address1);
			elementView.address1.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(address2)) {
			elementView.address2.setVisibility(View.GONE);
		} else {
			elementView.address2.setText(address2);
			elementView.address2.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

}
