/*
 * Shows a swipeable pager of album images, opened with the full record set and a start index. It
 * extends plain Activity, so it sets its own layout and applies only the theme's main background
 * color.
 */
package com.dalbelio.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.record.AlbumRecords;
import com.dalbelio.views.AlbumViewFlow;

public class AlbumItemActivity extends Activity {
	private MisterparkConfiguration.Components.AlbumComponent component;
	private Intent paramIntent;
	private View mainView;
	private AlbumViewFlow viewFlow;
	private AlbumRecords records;
	private int index;
	private Boolean commentable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_item_layout);
		component = MisterparkConfiguration.getInstance().components.album;
		paramIntent = getIntent();
		mainView = findViewById(android.R.id.content);
		viewFlow = (AlbumViewFlow) findViewById(R.id.album_layout_viewflow);
		// Comment controls need both the album configuration flag and the comment_enabled
		// resource.
		commentable = component.comment && getResources().getBoolean(R.bool.comment_enabled);

		records = (AlbumRecords) paramIntent.getSerializableExtra("records");
		index = paramIntent.getIntExtra("index", 0);
		for (AlbumRecords.Entry entry : records.entry) {
			// Null counts are set to 0 in the records themselves before being passed to the view
			// flow.
			if (entry.comment_count == null) {
				entry.comment_count = 0;
			}
			viewFlow.addItem("" + entry.id, entry.imageURL, entry.description,
					commentable, entry.comment_count);
		}
		mainView.setBackgroundColor(Theme.mainBackground);
		// Jumps straight to the chosen entry. index defaults to 0 when the extra is missing.
		viewFlow.setSelectionNotAnimated(index);
	}
}
