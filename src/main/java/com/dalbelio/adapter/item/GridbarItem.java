/*
 * Builds one page of the grid home screen: a vertical LinearLayout of horizontal rows, each
 * holding up to columns icon views. The caller adds icons with addItem until isFull reports
 * columns × rows of them. makeView then rebuilds the page from scratch, sizing every cell with
 * getItemWidth and adding text height for the fill icon type. getItemWidth is static, so callers
 * can work out the same cell width without an instance.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;

import java.util.ArrayList;

/**
 * One page of home icons: up to columns × rows GridIconItems, filled row by row. Each icon cell is
 * a square of getItemWidth (plus the text height for the "fill" icon type) with half an interval
 * on each side.
 */
public class GridbarItem extends TLItem {
	public class GridbarViewElement implements ViewElement {
		public LinearLayout page;
	}

	/**
	 * Grid shape and spacing in pixels, fixed at construction.
	 */
	private int columns, rows;
	private int intervalVertical, intervalHorizontal;
	private int marginLeft, marginTop, marginRight, marginBottom;
	private ArrayList<GridIconItem> items;

	public GridbarItem(Context context, int columns, int rows, int intervalVertical, int intervalHorizontal,
			int marginLeft, int marginTop, int marginRight, int marginBottom) {
		super(context);
		this.columns = columns;
		this.rows = rows;
		this.intervalVertical = intervalVertical;
		this.intervalHorizontal = intervalHorizontal;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
		items = new ArrayList<GridIconItem>();
	}

	/**
	 * The screen width less the side margins and one horizontal interval per column, split evenly.
	 * For example 720 px, 3 columns, interval 12 and no margins give (720 - 36) / 3 = 228.
	 */
	public static int getItemWidth(Context context, int columns, int intervalHorizontal, int marginLeft, int marginRight) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return (width - marginLeft - marginRight - intervalHorizontal * columns) / columns;
	}

	/**
	 * Only a hint to the caller: addItem does not check it, so a page can hold more than columns ×
	 * rows items, which simply add more rows.
	 */
	public boolean isFull() {
		return items.size() >= columns * rows;
	}

	public void addItem(GridIconItem item) {
		items.add(item);
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_gridbar;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		GridbarViewElement element = new GridbarViewElement();
		element.page = (LinearLayout) convertView;
		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		LinearLayout page = ((GridbarViewElement) viewElement).page;
		// The recycled page is emptied first; otherwise the rows from its last binding would stay.
		page.removeAllViews();
		page.setPadding(marginLeft, marginTop, marginRight, marginBottom);

		int itemWidth = getItemWidth(getContext(), columns, intervalHorizontal, marginLeft, marginRight);
		// Cells start square. With the fill type, a 228 px wide cell grows to 228 plus the text
		// height.
		int itemHeight = itemWidth;
		if (MisterparkConfiguration.getInstance().getIconType(getContext()).equals("fill"))
			itemHeight += getContext().getResources().getDimensionPixelSize(R.dimen.fill_type_text_height);

		LinearLayout row = null;
		for (int i = 0; i < items.size(); i++) {
			// A new row starts at every multiple of columns. With 3 columns, items 0, 3 and 6 each
			// start a row.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				page.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			// Half of each interval goes on either side. For an odd interval the extra pixel goes
			// right and bottom, so 13 splits into 6 and 7 and each cell still takes the full
			// interval.
			params.setMargins(intervalHorizontal / 2, intervalVertical / 2,
					intervalHorizontal - intervalHorizontal / 2, intervalVertical - intervalVertical / 2);
			// Each icon gets its index on this page, not the adapter position.
			row.addView(items.get(i).getView(i), params);
		}
		return convertView;
	}
}
