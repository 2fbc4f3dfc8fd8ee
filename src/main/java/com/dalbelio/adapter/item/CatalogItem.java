/*
 * Abstract base for catalog rows that share the row_dp_catalog layout. getViewElement resolves
 * every view of that layout, covering both the element part (image, title, content and price) and
 * the section part, and applies theme colours once. Subclasses implement makeView to choose which
 * part to show and to fill it.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.Theme;
import com.dalbelio.views.TLAsyncImageView;

public abstract class CatalogItem extends TLItem {
	public class CatalogViewElement implements ViewElement {
		public View				elementView;
		public TLAsyncImageView	image;
		public TextView			title;
		public TextView			content;
		public TextView			price;
		public View				sectionView;
		public TextView			section;
	}

	public CatalogItem(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_dp_catalog;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		CatalogViewElement viewElement = new CatalogViewElement();

		viewElement.elementView = convertView.findViewById(R.id.element_view);
		viewElement.image = (TLAsyncImageView) convertView.findViewById(R.id.image);
		viewElement.title = (TextView) convertView.findViewById(R.id.title);
		viewElement.content = (TextView) convertView.findViewById(R.id.content);
		viewElement.price = (TextView) convertView.findViewById(R.id.price);
		viewElement.sectionView = convertView.findViewById(R.id.section_view);
		// Section colours are applied here as well, so a subclass that shows the section part only
		// needs to set its text.
		viewElement.sectionView.setBackgroundColor(Theme.sectionedBackground);
		viewElement.section = (TextView) convertView.findViewById(R.id.section);

		viewElement.image.setBackgroundBorder();
		viewElement.image.setDefaultImageResource(R.drawable.default_image);
		viewElement.title.setTextColor(Theme.cellText);
		viewElement.content.setTextColor(Theme.cellText2);
		// Content is capped at three lines, so long descriptions do not stretch the row.
		viewElement.content.setMaxLines(3);
		viewElement.price.setTextColor(Theme.cellText2);
		viewElement.section.setTextColor(Theme.sectionedText);

		return viewElement;
	}
}
