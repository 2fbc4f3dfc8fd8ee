/*
 * Builds the home screen from a Gridbar of icons, one per id in the configuration's
 * componentsOrder, a slide view and a circle indicator tied to the grid. onCreate lays out the
 * grid as grid_x by grid_y, and tapping an icon hands its id to TLNavigator. Each onResume
 * restarts the slide view with a new reloader and refreshes the badges from local data. When the
 * reloader reports SliderRecords through onDataLoaded, the badges are recomputed with those
 * records. onPause stops the slide view again.
 */
package com.dalbelio.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.GridIconItem;
import com.dalbelio.adapter.item.GridIconItem.OnClickListener;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.MisterparkConfiguration.Components.Component;
import com.dalbelio.configuration.Theme;
import com.dalbelio.record.SliderRecords;
import com.dalbelio.utils.BadgeUtils;
import com.dalbelio.utils.GlobalBadgeData;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.Gridbar;
import com.dalbelio.views.NormalSlideAnimateViewReloader;
import com.dalbelio.views.NormalSlideAnimateViewReloader.OnDataLoadedListener;
import com.dalbelio.views.SlideAnimateView;

import greendroid.widget.ActionBar;

import org.taptwo.android.widget.CircleFlowIndicator;

public class GridbarActivity extends TLActivity implements OnClickListener,OnDataLoadedListener{

	private MisterparkConfiguration configuration;
	private TLNavigator navigator;
	
	private WindowManager mWinMgr;
	private int displayWidth;
	
	private RelativeLayout gridbarHolder;
	private Gridbar gridbar;
	private CircleFlowIndicator indicator;
	private SlideAnimateView slideView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.gridbar_layout);
		configuration=MisterparkConfiguration.getInstance();
		navigator=TLNavigator.getInstance();
		
		setTitle(configuration.bundleDisplayName);
		
		getGDActionBar().setType(ActionBar.Type.Empty);
		
		slideView=(SlideAnimateView) findViewById(R.id.gridbar_layout_slide);
		
		gridbarHolder=(RelativeLayout) findViewById(R.id.gridbar_holder);
		indicator = (CircleFlowIndicator) findViewById(R.id.flow_indicator);
		
		mWinMgr=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		displayWidth = mWinMgr.getDefaultDisplay().getWidth();
		
		// The background uses the configured home image, with the theme's home color passed
		// alongside it.
		setBackground(configuration.getHomeImageURL(this), Theme.getHomeBgColor(this));
		
		indicator.setColor(Theme.menuBackground, Theme.menuBorder);

		// Must run after indicator is looked up, since setGridbar attaches it to the new grid.
		setGridbar(configuration.grid_x,configuration.grid_y);
		
		TextView titleTextView = (TextView) findViewById(R.id.gd_action_bar_title);
		// The layout may lack this title view, hence the null checks.
		if(titleTextView!=null)titleTextView.setTextColor(Theme.navigationBarTextColor);
		
		// INVISIBLE rather than GONE, so the hidden title still takes up its space.
		if(!Theme.navigationBarTextEnabled){
			if(titleTextView!=null)titleTextView.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Replaces any previous grid: it removes the old views, creates a Gridbar sized x by y,
	 * attaches the indicator, then adds one icon per configured id in componentsOrder order.
	 */
	private void setGridbar(int x,int y){
		gridbarHolder.removeAllViews();
		
		gridbar=new Gridbar(this);
		gridbar.setFlowIndicator(indicator);
		
		gridbar.setSize(x, y);
		
		// Uses the layout params the Gridbar reports after setSize.
		LayoutParams gridbarParam=gridbar.getLayoutParams();
		
		gridbarHolder.addView(gridbar, gridbarParam);
		
		for(int i=0;i<configuration.componentsOrder.length;i++){
			String id=configuration.componentsOrder[i];
			
			// Looks up the component for id through TLUtility.getValueOf; a null result is handled
			// in the item construction below.
			Component component=(Component)TLUtility.getValueOf(configuration.components,id);
			
			// unknown components fall back to the id as title and full opacity
			GridIconItem item=new GridIconItem(this,id,component==null?null:component.iconBg,component==null?null:component.iconUrl,component==null?id:component.title,component==null?255:component.iconBgAlpha);
			// Every icon shares this activity as its listener; onClick tells them apart by item
			// id.
			item.setOnClickListener(this);
			gridbar.addItem(item);
		}
		
		// Called once, after all icons are added.
		gridbar.notifyDataSetChanged();
	}

	@Override
	public void onDataLoaded(SliderRecords record) {
		// Runs when the slide reloader has data; badges are recomputed with the received records.
		BadgeUtils.setBadge(gridbar.getData(), new GlobalBadgeData(this, record));
	}

	@Override
	public void onClick(GridIconItem item, View view) {
		String id = item.id;
		// The item's id, the same string taken from componentsOrder, is the route handed to the
		// navigator.
		navigator.startActivity(this, id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-initialized on every resume because onPause stops it.
		slideView.init();
		
		// Badges are set from GlobalBadgeData built without records, both before and after the
		// reload starts; onDataLoaded sets them again once records arrive.
		BadgeUtils.setBadge(gridbar.getData(), new GlobalBadgeData(this));
		
		NormalSlideAnimateViewReloader reloader=new NormalSlideAnimateViewReloader(this);
		reloader.setOnDataLoadedListener(this);
		slideView.reload(reloader);
		
		BadgeUtils.setBadge(gridbar.getData(), new GlobalBadgeData(this));
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pairs with init in onResume.
		slideView.stop();
	}
}
