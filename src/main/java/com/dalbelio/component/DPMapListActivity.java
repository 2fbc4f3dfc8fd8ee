/*
 * Shows map entries as a list grouped under section headers, and opens the map screen either for
 * all entries or for a tapped one. onCreate takes a serialized MapRecords from the starting Intent
 * when one is passed. Otherwise it runs an async MapFeedRequest whose result comes back through
 * setData under TAG_RELOAD. Both paths end in reloadRecord, which rebuilds the list and stores the
 * records in the record field. The locate action and item clicks both pass whatever that field
 * holds on to DPMapActivity.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.adapter.item.MapListElementItem;
import com.dalbelio.adapter.item.MapListSectionItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.MisterparkConfiguration.Components;
import com.dalbelio.record.MapRecords;
import com.dalbelio.record.MapRecords.Entry;
import com.dalbelio.request.MapFeedRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.TLListLayout;
import com.dalbelio.views.TLListLayout.OnItemClickListener;

import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;

public class DPMapListActivity extends TLActivity implements Requestable ,OnItemClickListener{
	/**
	 * Intent key for a serialized MapRecords; when the extra is absent the list is fetched through
	 * MapFeedRequest instead.
	 */
	public static final String EXTRA_RECORDS = "DPMapListActivity.extra_records";
	
	/**
	 * Request tag passed to runAsyncDialog and matched in setData; it shares the value 0 with
	 * ITEM_TAG_LAT, but the two serve different roles.
	 */
	private static final int TAG_RELOAD = 0;
	/**
	 * Tag slots on each element item: slot 0 holds the latitude and slot 1 the longitude, both as
	 * Integer values from the entry's getters.
	 */
	public static final int ITEM_TAG_LAT = 0;
	public static final int ITEM_TAG_LNG = 1;
	
	private MisterparkConfiguration configuration;
	private Components.MapComponent component;
	
	private TLListLayout listView;
	
	private Intent paramIntent;
	
	private MapRecords record;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.dp_map_list_layout);
		configuration=MisterparkConfiguration.getInstance();
		
		component=configuration.components.map;
		
		setTitle(component.title);
		
		addActionBarItem(Type.Locate, R.id.action_bar_locate);
		
		listView=(TLListLayout) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		paramIntent=getIntent();
		// A missing extra yields null here, which selects the request path below.
		record=(MapRecords) paramIntent.getSerializableExtra(EXTRA_RECORDS);
		if(record==null){
			MapFeedRequest request=new MapFeedRequest(this);
			// The result arrives later in setData or setException under TAG_RELOAD.
			request.runAsyncDialog(this, TAG_RELOAD);
		}else{
			reloadRecord(record);
		}
	}

	/**
	 * Clears the list and refills it in entry order, and stores the given records so later clicks
	 * pass the same data on.
	 */
	private void reloadRecord(MapRecords record){
		this.record=record;
		
		listView.clear();
		
		String pref=null;
		MapListElementItem item;
		
		// entries are grouped by pref; a section header starts each group
		for(Entry entry : record.entry){
			// A header is added only when pref differs from the previous entry's, so entries must
			// arrive sorted by pref: prefs A, A, B, A give headers A, B, A. An entry whose pref is
			// null leaves pref null, so the next entry always gets a new header.
			if(pref==null || !pref.equals(entry.pref)){
				pref=entry.pref;
				listView.addItem(new MapListSectionItem(this,pref));
			}
			item = new MapListElementItem(this,entry);
			item.setTag(ITEM_TAG_LAT, Integer.valueOf(entry.getLatitude()));
			item.setTag(ITEM_TAG_LNG, Integer.valueOf(entry.getLongitude()));
			listView.addItem(item);
		}
		
		// Called once, after all items are added.
		listView.notifyDataSetChanged();
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		if(item.getItemId()==R.id.action_bar_locate){
			Intent intent = new Intent(this,DPMapActivity.class);
			// Passes all loaded records with no entry extra, unlike onItemClick.
			intent.putExtra("DPMapActivity.extra_records", record);
			startActivity(intent);
		}
		// Returns true for every action bar item, not only locate.
		return true;
	}
	
	@Override
	public void setData(int tag, Object data) {
		if(tag==TAG_RELOAD){
			reloadRecord((MapRecords)data);
		}
	}

	@Override
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		TLUtility.simpleAlert(this, configuration.bundleDisplayName, R.string.request_failed);
	}

	@Override
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		// Section headers are ignored; only element items carry an entry to pass on.
		if(item instanceof MapListElementItem){
			Intent intent = new Intent(this,DPMapActivity.class);
			intent.putExtra("DPMapActivity.extra_records", record);
			intent.putExtra("DPMapActivity.extra_entry", ((MapListElementItem)item).entry);
			startActivity(intent);
		}
		
		// Returns true even when a header is clicked.
		return true;
	}
}
