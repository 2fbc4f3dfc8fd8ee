/*
 * A ListView that keeps its rows in a TLItem list shared with a TLBaseAdapter, applies Theme
 * colors, and gathers every footer inside one vertical container added at construction. Items
 * added with addItem appear only after notifyDataSetChanged tells the adapter. Row clicks go first
 * to an optional listener and then to the overridable performItemClick hook. setSelection can jump
 * to a row and start its flash animation.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbelio.R;
import com.dalbelio.adapter.TLBaseAdapter;
import com.dalbelio.adapter.item.TLFlashableItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.configuration.Theme;

import java.util.ArrayList;

public class TLListView extends ListView{

	protected ArrayList<TLItem> data;
	protected TLBaseAdapter adapter;
	
	private View emptyView;
	private LinearLayout baseFooter;
	private AbsListView.LayoutParams footerParams;
	
	private OnItemClickListener listener;
	
	public interface OnItemClickListener{
		public boolean performItemClick(View view, int position, long id, TLItem item);
	}
	
	public TLListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		/* footer用のLayoutを生成 */
		baseFooter = new LinearLayout(context);
		baseFooter.setOrientation(LinearLayout.VERTICAL);
		footerParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This container is the list's only real footer; the addFooterView override stacks later
		// footers inside it.
		super.addFooterView(baseFooter);
		
		data = new ArrayList<TLItem>();
		// Resolves to the TLBaseAdapter overload, which hands the data list to the adapter.
		setAdapter(new TLBaseAdapter(context));
		
		Drawable background = getBackground();
		// A background set from XML is kept; only a missing one gets the theme color.
		if(background == null)
			setBackgroundColor(Theme.mainBackground);
		
		setDivider(new ColorDrawable(Theme.cellSeparator));
		setDividerHeight(1);
		
		/* listviewを初期化 */
		setCacheColorHint(Color.TRANSPARENT);
		setSelector(R.drawable.transparent);
		setItemsCanFocus(false);
		setFocusable(false);
	}
	
	/**
	 * Hook for subclasses; by default every click is accepted.
	 */
	public boolean performItemClick(View view, int position, long id, TLItem item){
		return true;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public void setBackground(Drawable bg, int defaultColor){
		if(bg == null){
			setBackgroundColor(defaultColor);
		}else{
			setBackgroundDrawable(bg);
		}
	}
	
	public void clear(){
		// Scrolls to the first row before the adapter is cleared.
		setSelection(0);
		adapter.clear();
	}
	
	public void setSelection(int position, boolean isFlash){
		if(position > -1){
			setSelection(position);
			
			if(isFlash){
				// flash
				final TLItem item = (TLItem) adapter.getItem(position);
				// A flashable row hides the list until the posted task runs after the selection is
				// applied; for other items the task does nothing and visibility is unchanged.
				if(item instanceof TLFlashableItem)
					setVisibility(View.INVISIBLE);
				post(new Runnable() {
					public void run() {
						if(item instanceof TLFlashableItem){
							TLFlashableItem flashItem = (TLFlashableItem) item;
							flashItem.startAnimation();
							
							setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackground(Drawable bg){
		setBackground(bg, Theme.mainBackground);
	}
	
	@Override
	public void addFooterView(View view){
		// Footers are made clickable and stacked in baseFooter instead of being registered with
		// the ListView.
		view.setClickable(true);
		baseFooter.addView(view, footerParams);
	}
	
	public ArrayList getData(){
		return data;
	}
 	
 	public TLBaseAdapter getTLBaseAdapter(){
 		return adapter;
 	}
 	
 	public void setAdapter(TLBaseAdapter adapter){
 		this.adapter = adapter;
 		// The adapter reads this same data list, so addItem changes what it shows without going
 		// through the adapter.
 		this.adapter.setData(data);
 		super.setAdapter(adapter);
 	}
 	
 	public void addItem(TLItem item){
 		data.add(item);
 	}
 	
 	public void addItem(int position, TLItem item){
 		data.add(position, item);
 	}
 	
 	public TLItem getItem(int position){
 		return (TLItem)adapter.getItem(position);
 	}
 	
 	public void notifyDataSetChanged(){
 		adapter.notifyDataSetChanged();
 	}
 	
 	@Override
	public boolean performItemClick(View view, int position, long id) {
 		boolean ret = true;
 		if(listener != null){
 			ret = listener.performItemClick(view, position, id, getItem(position));
 		}
 		// If the listener returns false, the && skips the hook and the result is false; with no
 		// listener, only the hook decides.
 		return ret && performItemClick(view, position, id, getItem(position));
 	}
}
