/*
 * Shows an album as a grid of square thumbnails, three per list row, loaded asynchronously from a
 * feed URL. onCreate resolves the feed URL and title from the intent or the album configuration,
 * then starts the request. setData turns the returned records into rows. When the screen was
 * opened for a specific item with move-to-item set, setData scrolls to that item and opens it.
 * Tapping a thumbnail passes that entry's bundle to the navigator for the album item screen.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.AlbumListItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.AlbumRecords;
import com.dalbelio.request.AlbumFeedRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.TLListLayout;

import java.util.ArrayList;

public class AlbumActivity extends TLActivity implements Requestable, AlbumListItem.OnClickListener {
	private static final int TAG_ALBUM_FEED = 0;
	private static final int COLUMN = 3;
	private static final int PADDING = 10;
	private boolean comment;
	private MisterparkConfiguration.Components.AlbumComponent component;
	private MisterparkConfiguration configuration;
	private TLNavigator navigator;
	private TLListLayout listView;
	private Intent paramIntent;
	private String feedUrl;
	private String title;
	private int halfPadding = PADDING / 2;
    private String lastId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.album_layout);
		configuration = MisterparkConfiguration.getInstance();
		navigator = TLNavigator.getInstance();
		comment = configuration.components.album.comment;
		component = configuration.components.album;

		// get param from intent extra
		paramIntent = getIntent();
		feedUrl = paramIntent.getStringExtra("feedUrl");
		// The first configured category's feed is used only when no feedUrl extra was given. With
		// no categories and no extra, feedUrl stays null and nothing is requested.
		if (component.category.length > 0) {
            feedUrl = feedUrl == null ? component.category[0].feedUrl : feedUrl;
		}
		title = paramIntent.getStringExtra("title");
		title = title == null ? component.title : title;
		setTitle(title);
		setBackgroundUrl(component.backgroundUrl, component.backgroundAlpha);
		listView = (TLListLayout) findViewById(R.id.listview);
		listView.getListView().setDividerHeight(0);
		listView.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);

		if (feedUrl != null){
			AlbumFeedRequest request = new AlbumFeedRequest(this, feedUrl, true);
			request.runAsyncDialog(this, TAG_ALBUM_FEED);
		}
	}

	@Override
	public void setData(int tag, Object data) {
		switch (tag) {
		case TAG_ALBUM_FEED: {
	        int animate_column = -1;
	        int animate_position = -1;
			int position = 0;
			AlbumRecords record = (AlbumRecords) data;
			ArrayList<AlbumListItem.Item> element = new ArrayList<AlbumListItem.Item>();
			int i = 0;
			for (AlbumRecords.Entry entry : record.entry) {
				// A row is flushed only when the next entry arrives, so position counts finished
				// rows. With 7 entries the rows hold 3, 3 and 1. Entry 5 lands in row 1 at column
				// 1, which is what animate_position and animate_column record.
				if (element.size() >= COLUMN) {
					AlbumListItem item = new AlbumListItem(this, PADDING, COLUMN, element);
					element = new ArrayList<AlbumListItem.Item>();
					item.setOnClickListener(this);
					position++;
					listView.addItem(item);
				}
				AlbumListItem.Item item = new AlbumListItem.Item("" + entry.id, entry.squareURL);
				element.add(item);
                if (TextUtils.equals(tlItemId, "" + entry.id)) {
                    animate_position = position;
                    animate_column = element.size() - 1;
                }
				Bundle bundle = new Bundle();
				// Every item carries the full record set plus its own index, matching the
				// "records" and "index" extras AlbumItemActivity reads to open its pager at that
				// entry.
				bundle.putSerializable("records", record);
				bundle.putInt("index", i);
				if (entry.comment_count != null) {
					bundle.putInt("comment_count", entry.comment_count);
				}
				item.setTag(bundle);
				i++;
			}
			// Adds the last, possibly partial row. An empty feed adds no rows.
			if (element.size() > 0) {
				AlbumListItem item = new AlbumListItem(this, PADDING, COLUMN, element);
				item.setOnClickListener(this);
				listView.addItem(item);
			}
            if (record.entry.length > 0) {
                lastId = record.entry[record.entry.length - 1].id + "";
            }
            listView.notifyDataSetChanged();
            if (animate_position >= 0 && animate_column >= 0) {
                // Reuses onClick with a null view, which only needs the item's tag.
                if (tlMoveToItem) {
                    AlbumListItem item = (AlbumListItem) listView.getListView().getItem(animate_position);
                    listView.setSelection(animate_position);
                    onClick(item.getItem(animate_column), null);
                }
            }
            // Cleared after the first result so a later data delivery does not jump to the same
            // item again.
            tlMoveToItem = false;
            tlItemId = null;
			break;
		}
		}
	}

	@Override
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		TLUtility.simpleAlert(this, configuration.bundleDisplayName,
				R.string.request_failed);
	}

	@Override
	public void onClick(AlbumListItem.Item item, View v) {
		Bundle bundle = (Bundle) item.getTag();
		navigator.startActivity(this, "album/item", bundle);
	}
}
