/*
 * Shows a paged list of board posts for one category, with a refresh button and a More footer.
 * reload fetches the first page by category id and replaces the list. loadBottom requests the next
 * page using the last entry id, the page counter and the bottom feed URL, and its results are
 * appended. After a reload, setData can scroll to and open the item named by the intent's item id.
 * Tapping a row opens the board item screen with that row's bundle.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.BoardItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.BoardRecords;
import com.dalbelio.request.BoardBottomFeedRequest;
import com.dalbelio.request.BoardFeedRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.TLAsyncTaskInterface;
import com.dalbelio.utils.TLDateMapper;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.MoreButton;
import com.dalbelio.views.TLListLayout;

import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;

public class BoardActivity extends TLActivity implements Requestable, View.OnClickListener, TLListLayout.OnItemClickListener, TLAsyncTaskInterface.ProgressListener {
	/**
	 * setData and onPostExecute branch on these tags to tell a full reload from a next-page fetch.
	 */
	private static final int TAG_RELOAD = 0;
	private static final int TAG_BOTTOM = 1;
	private MisterparkConfiguration configuration;
	private TLNavigator navigator;
	private MisterparkConfiguration.Components.BoardComponent component;
	private boolean comment;
	private TLListLayout listView;
	private LoaderActionBarItem refreshItem;
	private String feedUrl;
	private String title;
    private MoreButton moreButton;
    private String lastId;
    /**
     * Page counter sent with next-page requests. It starts at 1, is reset to 1 on refresh, and
     * goes up by one each time a result reports more pages.
     */
    private Integer lastPage;
    private String bottomFeedUrl;
    private String categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.board_layout);
		configuration = MisterparkConfiguration.getInstance();
		navigator = TLNavigator.getInstance();
		component = configuration.components.board;
		comment = component.comment && getResources().getBoolean(R.bool.comment_enabled);
		Intent paramIntent = getIntent();
		setTitle(paramIntent.getStringExtra("title"));
		feedUrl = paramIntent.getStringExtra("feedUrl");
        bottomFeedUrl = paramIntent.getStringExtra("bottomFeedUrl");
        categoryId = paramIntent.getStringExtra("categoryId");
		setBackgroundUrl(component.backgroundUrl, component.backgroundAlpha);
		addActionBarItem(ActionBarItem.Type.Refresh, R.id.action_bar_refresh);
		// Index 0 is the refresh item because it is the only action bar item this screen adds.
		refreshItem = (LoaderActionBarItem) getGDActionBar().getItem(0);
        listView = (TLListLayout) findViewById(R.id.listview);
        moreButton = new MoreButton(this);
        moreButton.setOnClickListener(this);
        listView.addFooterView(moreButton);
        listView.setOnItemClickListener(this);
        lastPage = 1;
		reload();
	}

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            loadBottom();
        }
    }

    @Override
	public boolean onHandleActionBarItemClick(ActionBarItem item,
			int position) {
		switch (item.getItemId()) {
		case R.id.action_bar_refresh: {
            lastPage = 1;
			reload();
			break;
		}
		}
		return true;
	}

	private void reload() {
        // Without a category id no request starts and the refresh spinner stays off.
        if (!TextUtils.isEmpty(categoryId)) {
            refreshItem.setLoading(true);
            BoardFeedRequest request = new BoardFeedRequest(BoardActivity.this, categoryId, true);
            request.setProgressListener(this);
            request.runAsyncDialog(this, TAG_RELOAD);
        }
    }

	private void loadBottom() {
		// Until a page has reported more, lastId is null, so More falls back to a full reload.
		if (lastId == null) {
			reload();
		} else {
	        BoardBottomFeedRequest request = new BoardBottomFeedRequest(
	                BoardActivity.this, bottomFeedUrl, lastId, lastPage, categoryId, true);
			request.runAsyncDialog(this, TAG_BOTTOM);
		}
	}

	@Override
	public boolean onItemClick(View v, int position, long id, TLItem item) {
        navigator.startActivity(this, "board/item", (Bundle) item.getTag(R.id.bundle));
		return true;
	}

	@Override
	public void setData(int tag, Object data) {
        int animate_position = -1;
		switch (tag) {
		// No break here. A reload clears the list and then falls through to the shared code that
		// appends entries, while a bottom fetch only appends.
		case TAG_RELOAD: {
			listView.clear();
		}
		case TAG_BOTTOM: {
            int position = 0;
			BoardRecords record = (BoardRecords) data;
			for (BoardRecords.Entry entry : record.entry) {
				String date = TLDateMapper.map(this, entry.pub_date, TLDateMapper.OutputType.UPDATE);
				BoardItem item = new BoardItem(this, "" + entry.id, entry.imageURL, entry.title, entry.content, date, comment,
						entry.comment_count);
                // Only a reload looks for the requested item. position restarts at 0 for each
                // result, so after an append it would not match list rows.
                if (tag == TAG_RELOAD) {
                    if (TextUtils.equals("" + entry.id, tlItemId)) {
                        animate_position = position;
                    }
                }
				Bundle bundle = new Bundle();
				bundle.putString("id", "" + entry.id);
				bundle.putString("content", entry.content);
				bundle.putString("title", entry.title);
				bundle.putString("pub_date", date);
				if (entry.comment_count != null) {
					bundle.putInt("comment_count", entry.comment_count);
				}
				item.setTag(R.id.bundle, bundle);
				listView.addItem(item);
                position++;
			}
			// Example: a first reload with hasMore moves lastPage from 1 to 2 and records its last
			// entry id, which the next More request sends. With no more pages the footer hides,
			// and lastPage and lastId keep their values.
			if (record.hasMore) {
				lastPage++;
                moreButton.setVisibility(View.VISIBLE);
                lastId = record.entry[record.entry.length - 1].id + "";
			} else {
                moreButton.setVisibility(View.GONE);
			}
			break;
		}
		}
		listView.notifyDataSetChanged();
        listView.setSelection(animate_position);
        if (animate_position >= 0) {
            // Opens the found post from its stored bundle, as a tap on that row would.
            if (tlMoveToItem) {
                navigator.startActivity(this, "board/item", (Bundle) listView.getItem(animate_position).getTag(R.id.bundle));
            }
        }
        // Cleared on every result so the jump to the requested item happens at most once.
        tlItemId = null;
        tlMoveToItem = false;
	}

	@Override
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		TLUtility.simpleAlert(this, configuration.bundleDisplayName,
				R.string.request_failed);
	}
	
    @Override
    public void onStartBackground(int tag) {
    }
    @Override
	public void onPreExecute(int tag) {
	}
	@Override
	public void onPostExecute(int tag) {
        // Only reload turns the spinner on, so only reload results turn it off.
        if (tag == TAG_RELOAD) {
            refreshItem.setLoading(false);
        }
	}
	@Override
	public void onEndBackground(int tag) {
	}
}
