/*
 * Shows guest book posts as a paged list with a "more" footer and a compose action. The first load
 * and each further page both go through GuestBookBottomFeedRequest, tagged TAG_RELOAD or
 * TAG_BOTTOM, and land in setData. There a reload clears the list and resets lastId, while a
 * bottom load appends to it. lastId holds the id of the last received entry and is what loadBottom
 * passes for the next page. Composing requires login, and a successful post returns through
 * onActivityResult and triggers a fresh reload.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.GuestBookItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.auth.AuthManager;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.MisterparkConfiguration.Components;
import com.dalbelio.record.GuestBookRecords;
import com.dalbelio.record.GuestBookRecords.Entry;
import com.dalbelio.request.GuestBookBottomFeedRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.FileUtil;
import com.dalbelio.utils.TLDateMapper;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.MoreButton;
import com.dalbelio.views.TLListLayout;

import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;

public class GuestBookActivity extends TLActivity implements Requestable ,OnClickListener{
	private static final int TAG_RELOAD = 0;

	private static final int TAG_BOTTOM = 1;

	/**
	 * Request code for the post screen, checked in onActivityResult.
	 */
	private static final int ACTIVITY_POST = 0;

	private MisterparkConfiguration configuration;
	private Components.GuestBookComponent component;

	private AuthManager authManager;

	private TLListLayout listView;
	
	/**
	 * True only when the component allows comments and the comment_enabled resource is true;
	 * passed to every item.
	 */
	private boolean comment;

	private MoreButton moreButton;

	/**
	 * Id of the final entry from the latest response that had more; null after a reload until a
	 * page reports hasMore.
	 */
	private String lastId;

	private TLNavigator navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empties the temporary files directory each time this screen is created.
		FileUtil.clearTmpDir(this);
		setActionBarContentView(R.layout.guestbook_layout);
		configuration = MisterparkConfiguration.getInstance();
		navigator = TLNavigator.getInstance();
		authManager=AuthManager.getInstance();
		
		component = configuration.components.guestbook;
		
		comment = component.comment && getResources().getBoolean(R.bool.comment_enabled);

		setTitle(component.title);

		setBackgroundUrl(component.backgroundUrl, component.backgroundAlpha);

		addActionBarItem(Type.Compose, R.id.action_bar_compose);

		listView = (TLListLayout) findViewById(R.id.listview);

		moreButton=new MoreButton(this);
		moreButton.setOnClickListener(this);

		// A divider height of 0 removes the gaps between rows.
		listView.getListView().setDividerHeight(0);
		
		// As a footer, the more button always sits after the last loaded row; setData toggles its
		// visibility.
		listView.addFooterView(moreButton);

		reload();
	}

	private void reload() {
		// The reload request carries no id, unlike loadBottom.
		GuestBookBottomFeedRequest request = new GuestBookBottomFeedRequest(this,true);
		request.runAsyncDialog(this, TAG_RELOAD);
	}

	private void loadBottom() {
		// Passes lastId so the request can continue from the last shown entry.
		GuestBookBottomFeedRequest request = new GuestBookBottomFeedRequest(this,lastId,true);
		request.runAsyncDialog(this, TAG_BOTTOM);
	}

	@Override
	public void onClick(View v) {
		if(v==moreButton){
			loadBottom();
		}
	}
	
	@Override
	public void setData(int tag, Object data) {
		// -1 means no row to scroll to; it is set only on reload, when an entry's id equals
		// tlItemId.
		int animate_position = -1;
		int position=0;

		switch(tag){
		case TAG_RELOAD :
			// Reset first, so an id from before the reload is not reused.
			lastId = null;
			listView.clear();
			// falls through: a reload also appends the received entries
		case TAG_BOTTOM :
			GuestBookRecords record = (GuestBookRecords)data;
			
			GuestBookItem item;
			String date;
			
			for(Entry entry : record.entry){
				// The publish date becomes a relative "ago" string.
				date=TLDateMapper.getDateStringAgo(this, entry.pub_date);

				// The entry id is turned into a string with ""+id, the same form used for the
				// tlItemId match and for lastId.
				item = new GuestBookItem(this,""+entry.id,entry.imageURL,entry.username,date,entry.content,entry.attachmentImageURL,comment,entry.comment_count);
				
				if(tag==TAG_RELOAD){
					// position counts the entries of this response, which equals the list position
					// only because a reload has just cleared the list.
					if(TextUtils.equals(""+entry.id, tlItemId))animate_position=position;
				}				
				
				listView.addItem(item);
				
				position++;
			}

			// With more pages, lastId becomes the id of the final entry in this response; for ids
			// 30, 25, 21 it stores "21". Otherwise the footer is hidden.
			if(record.hasMore){
				lastId = "" + record.entry[record.entry.length-1].id;
				moreButton.setVisibility(View.VISIBLE);
			}else{
				moreButton.setVisibility(View.GONE);
			}
		}

		listView.notifyDataSetChanged();

		// Called even when nothing matched, in which case it gets -1.
		listView.setSelection(animate_position, true);
		
		// Cleared after every delivery, so the target id is used at most once.
		tlItemId=null;
	}

	@Override
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		TLUtility.simpleAlert(this, configuration.bundleDisplayName, R.string.request_failed); 
	}


	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		if(item.getItemId()==R.id.action_bar_compose){
			// Users who are not logged in are sent to the account screen instead of the post
			// screen.
			if(!authManager.isLogin()){
				navigator.startActivity(this, "account");
			}else{
				// Started for a result so a successful post can refresh the list.
				navigator.startActivityForResult(this, "guestbook/post", null,ACTIVITY_POST);
			}			
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Only ACTIVITY_POST triggers a reload, but the shared flag is read for every OK
			// result.
			if(requestCode==ACTIVITY_POST)reload();
			
			// Defaults to false when the extra is absent.
			boolean shared=data.getBooleanExtra("shared", false);
			
			if(shared){
				TLUtility.showToast(this, R.string.shared_success);
			}
		}
	}
}
