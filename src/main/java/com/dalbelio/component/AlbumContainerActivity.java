/*
 * Lists album categories fetched from the configured category feed and opens the chosen category's
 * album. onCreate applies the album title and background, hides the empty view and calls reload.
 * setData rebuilds the list from the returned CategoryRecord array and shows the empty view only
 * if no row was added. Each row's tag is a bundle holding the feed URL, bottom feed URL, title and
 * category id, which is handed to the navigator on tap.
 */
package com.dalbelio.component;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.CategoryItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.CategoryRecord;
import com.dalbelio.request.CategoryFeedRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.TLAsyncTaskInterface;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.TLListLayout;

public class AlbumContainerActivity extends TLActivity implements Requestable,
		TLListLayout.OnItemClickListener, TLAsyncTaskInterface.ProgressListener {
	private static final int TAG_LOAD = 0;
	private MisterparkConfiguration configuration;
	private TLNavigator navigator;
	private TLListLayout listView;
	private View mainView;
	private String categoryFeedURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.album_container_layout);
		configuration = MisterparkConfiguration.getInstance();
		navigator = TLNavigator.getInstance();
		setTitle(configuration.components.album.title);
		setBackgroundUrl(configuration.components.album.backgroundUrl,
				configuration.components.album.backgroundAlpha);
		categoryFeedURL = configuration.components.album.categoryFeedURL;
		mainView = getContentView();
		listView = (TLListLayout) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		// Hidden at start so the empty view appears only after a load returns no categories.
		listView.hideEmptyView();

        reload();
        Log.i("GCM_TEST", "category feed url: " + categoryFeedURL);
	}
	
	private void reload() {
        CategoryFeedRequest request = new CategoryFeedRequest(
                AlbumContainerActivity.this, categoryFeedURL);
        request.setProgressListener(this);
        request.runAsyncDialog(AlbumContainerActivity.this, TAG_LOAD);
	}

    /**
     * None of the progress callbacks act in this screen.
     */
    @Override
    public void onStartBackground(int tag) {
    }

    @Override
    public void onPreExecute(int tag) {
    }

    @Override
    public void onPostExecute(int tag) {
    }

	@Override
	public void onEndBackground(int tag) {
	}

	@Override
	public void setData(int tag, Object data) {
		switch (tag) {
		case TAG_LOAD: {
			// Clearing first makes each delivery replace the list rather than append to it.
			listView.clear();
			CategoryRecord[] records = (CategoryRecord[]) data;
			for (CategoryRecord entry : records) {
				CategoryItem item = new CategoryItem(this, entry.title, entry.modified,
						entry.imageURL, entry.feedURL,
						configuration.components.album.backgroundAlpha);
				Bundle bundle = new Bundle();
				bundle.putString("feedUrl", entry.feedURL);
                bundle.putString("bottomFeedUrl", entry.bottomFeedURL);
				bundle.putString("title", entry.title);
                bundle.putString("categoryId", entry.category_id);
				item.setTag(bundle);
				listView.addItem(item);
			}
			// Counts adapter rows after adding, so an empty array shows the empty view.
			if (listView.getListView().getAdapter().getCount() == 0) {
				listView.showEmptyView();
			}
			listView.notifyDataSetChanged();
			break;
		}
		}
	}

	@Override
	public void setException(int tag, Exception e) {
        Log.i("GCM_TEST", "err msg: " + e.getMessage());
		e.printStackTrace();
		TLUtility.simpleAlert(this, configuration.bundleDisplayName,
				R.string.request_failed);
	}

	@Override
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		// The bundle built in setData goes to the navigator under the route name "album_item".
		Bundle bundle = (Bundle) item.getTag();
		navigator.startActivity(this, "album_item", bundle);
		return true;
	}
}
