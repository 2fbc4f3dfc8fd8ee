/*
 * Stores icon items and, on notifyDataSetChanged, rebuilds the flow's views by filling GridbarItem
 * pages in order, starting a new page whenever the current one is full. The layout height is
 * computed from the page geometry so the flow is sized to one page. setSize, setInterval and
 * setMargins only take effect at the next rebuild or layout-params query.
 */
package com.dalbelio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalbelio.R;
import com.dalbelio.adapter.item.GridIconItem;
import com.dalbelio.adapter.item.GridbarItem;
import com.dalbelio.configuration.MisterparkConfiguration;

import java.util.ArrayList;

/**
 * Splits the icon items into pages (GridbarItem) of columns × rows icons, one page per view in the
 * flow.
 */
public class Gridbar extends TLViewFlow{
	
	/**
	 * Grid shape of one page; init sets 4 columns by 1 row.
	 */
	private int columns, rows;
	private int displayWidth;
	private int intervalHorizontal;
	private int intervalVertical;
	/**
	 * Top and bottom margins go on this view's layout params, while left and right are passed to
	 * each page.
	 */
	private int marginLeft, marginTop, marginRight, marginBottom;
	private ArrayList<GridIconItem> iconItems;
	private RelativeLayout.LayoutParams params;
	
	private int itemHeight;
	private int itemWidth;
	private WindowManager mWinMgr;
	private MisterparkConfiguration configuration;
	
	public Gridbar(Context context) {
		super(context);
		init(context);
	}
	
	public Gridbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ArrayList getData(){
		return iconItems;
	}
	
	private void init(Context context){
		iconItems = new ArrayList<GridIconItem>();
		
		// デフォルトは4つ
		setSize(4, 1);
		intervalVertical = 0;
		intervalHorizontal = 0;
		
		mWinMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		displayWidth = mWinMgr.getDefaultDisplay().getWidth();
		configuration = MisterparkConfiguration.getInstance();

	}
	
	public void setSize(int columns, int rows){
		this.columns = columns;
		this.rows = rows;
	}
	
	public void setInterval(int interval){
		setInterval(interval, interval);
	}
	
	public void setInterval(int vertical, int horizontal){
		intervalVertical = vertical;
		intervalHorizontal = horizontal;
	}
	
	public void setMargins(int left, int top, int right, int bottom){
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}
	
	public void addItem(GridIconItem item){
		iconItems.add(item);
	}
	
	@Override
	public void clear(){
		super.clear();
		// super.clear drops the built pages; the icon list has to be emptied separately.
		iconItems.clear();
	}
	
	@Override
	public void notifyDataSetChanged(){
		// Clears only the pages and keeps iconItems, so pages are always rebuilt from the full
		// icon list.
		super.clear();
		
		GridbarItem gridbar = new GridbarItem(getContext(), 
				columns, rows, intervalVertical, intervalHorizontal, marginLeft, 0, marginRight, 0);
		
		// A page is pushed only when the next icon does not fit, and the current page is always
		// added after the loop, so an empty icon list still yields one empty page. For example, 9
		// icons on 4×1 pages give pages of 4, 4 and 1.
		for (GridIconItem item: iconItems) {
			if (gridbar.isFull()) {
				super.addItem(gridbar);
				gridbar = new GridbarItem(getContext(), columns, rows, intervalVertical, intervalHorizontal, marginLeft, 0, marginRight, 0);
			}
			gridbar.addItem(item);
		}
		
		super.addItem(gridbar);
		super.notifyDataSetChanged();
	}
	
	@Override
	public RelativeLayout.LayoutParams getLayoutParams() {
		int width = RelativeLayout.LayoutParams.FILL_PARENT;
		// Example: if getItemWidth returns 80 with rows 2 and intervalVertical 5, height is 80×2 +
		// 5×2 = 170, plus two text heights for the fill icon type.
		int height = GridbarItem.getItemWidth(getContext(), columns, intervalHorizontal, marginLeft, marginRight) * rows;
		height += (intervalVertical * rows);
		
		//Add Text Height
		if(configuration.getIconType(getContext()).equals("fill")) {
			int textHeight = getContext().getResources().getDimensionPixelSize(R.dimen.fill_type_text_height);
			height += textHeight * rows;
		}
		
		// The params object is reused, and margins are set only when it is first created, so a
		// later setMargins does not change this view's top or bottom margin.
		if(params == null){
			params = new RelativeLayout.LayoutParams(width, height);
			params.setMargins(0, marginTop, 0, marginBottom);
		}else{
			params.width = width;
			params.height = height;
		}
		return params;
	}

}
