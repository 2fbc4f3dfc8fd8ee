/*
 * Puts map records from serialized intent extras on a MarkerMapView as markers, then may focus on
 * one chosen entry. With a chosen entry, the map is centred on it and its title and address fill
 * the info panel below the map.
 */
package com.dalbelio.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.map.MarkerMapView;
import com.dalbelio.record.MapRecords;

/**
 * Shows every map record as a marker. With a chosen entry the map is centred on it and its title
 * and address show below the map; without one the map shows all records.
 */
public class DPMapActivity extends TLActivity {
	private static final String EXTRA_RECORDS = "DPMapActivity.extra_records";
	private static final String EXTRA_ENTRY = "DPMapActivity.extra_entry";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.dp_map_layout);
		setTitle(MisterparkConfiguration.getInstance().components.map.title);

		MarkerMapView mapView = (MarkerMapView) findViewById(R.id.map_view);
		MapRecords records = (MapRecords) getIntent().getSerializableExtra(EXTRA_RECORDS);
		MapRecords.Entry entry = (MapRecords.Entry) getIntent().getSerializableExtra(EXTRA_ENTRY);

		// Missing records, or a null entry list, leave the map without markers.
		if (records != null && records.entry != null) {
			for (MapRecords.Entry e : records.entry) {
				mapView.addMarker(e.getLatitude(), e.getLongitude(), e.title);
			}
		}

		View info = findViewById(R.id.map_info);
		// With no chosen entry, the info panel is hidden and the map keeps its default view.
		if (entry == null) {
			info.setVisibility(View.GONE);
			return;
		}
		mapView.setCenter(entry.getLatitude(), entry.getLongitude());
		((TextView) findViewById(R.id.map_title)).setText(entry.title);
		// address1 and address2 are joined with a line break only when both are non-empty. One
		// alone shows without a break, and neither leaves the text empty.
		StringBuilder address = new StringBuilder();
		if (!TextUtils.isEmpty(entry.address1)) address.append(entry.address1);
		if (!TextUtils.isEmpty(entry.address2)) {
			if (address.length() > 0) address.append('\n');
			address.append(entry.address2);
		}
		((TextView) findViewById(R.id.map_address)).setText(address);
	}
}
