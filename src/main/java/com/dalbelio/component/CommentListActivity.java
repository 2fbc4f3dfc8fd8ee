/*
 * Fetches the comments for the item named in the intent and shows them through a SimpleAdapter.
 * onCreate reads the type and id that CommentButton put in the extras and starts a CommentRequest
 * with a progress dialog. The request then calls setData with CommentRecords, or setException on
 * failure.
 */
package com.dalbelio.component;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.CommentRecords;
import com.dalbelio.request.CommentRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.TLDateMapper;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.CommentButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the comments of one item (board post, album image, video), named by the CommentButton
 * extras, as the provider serves them.
 */
public class CommentListActivity extends TLActivity implements Requestable {
	private static final int TAG_COMMENTS = 0;
	/**
	 * FROM and TO pair up by index: username fills comment_username, date fills comment_date and
	 * content fills comment_content.
	 */
	private static final String[] FROM = { "username", "date", "content" };
	private static final int[] TO = { R.id.comment_username, R.id.comment_date, R.id.comment_content };

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.comment_list_layout);
		setTitle(getIntent().getStringExtra(CommentButton.EXTRA_TITLE));
		listView = (ListView) findViewById(R.id.comment_list);

		// With no type extra, the request falls back to the board type.
		int type = getIntent().getIntExtra(CommentButton.EXTRA_TYPE, CommentButton.Type.BOARD.code);
		String id = getIntent().getStringExtra(CommentButton.EXTRA_ID);
		new CommentRequest(this, type, id).runAsyncDialog(this, TAG_COMMENTS);
	}

	@Override
	public void setData(int tag, Object data) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (CommentRecords.Entry entry : ((CommentRecords) data).entry) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("username", entry.username);
			// The elapsed-time text is made once here at load time, so a row does not update while
			// the screen stays open.
			row.put("date", TLDateMapper.getDateStringAgo(this, entry.pub_date));
			row.put("content", entry.content);
			rows.add(row);
		}
		// A new adapter replaces any earlier list as a whole.
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.row_comment, FROM, TO));
		// Set only now, so "no comments" does not show while loading.
		listView.setEmptyView(findViewById(R.id.comment_empty));
	}

	@Override
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		// After a failed load, the list stays empty and no empty view is set, so neither rows nor
		// the no-comments text show.
		TLUtility.simpleAlert(this, MisterparkConfiguration.getInstance().bundleDisplayName, R.string.request_failed);
	}
}
