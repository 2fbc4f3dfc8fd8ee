/*
 * Shows the items of one catalog category a page at a time and opens CatalogItemWebActivity for a
 * tapped item. onCreate takes the title, feed URLs and category id from the intent, then reload
 * fetches the first page, and the More footer calls loadBottom for later pages. Both requests
 * report to setData, which appends rows and tracks the page and last id for the next call. setData
 * may also open one item named by tlItemId straight away. onPostExecute clears the refresh spinner
 * after either request.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.adapter.item.CatalogElementItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.DPCatalogRecords;
import com.dalbelio.request.CatalogBottomFeedRequest;
import com.dalbelio.request.DPCatalogRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.TLAsyncTaskInterface;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.MoreButton;
import com.dalbelio.views.TLListLayout;

import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;

public class DPCatalogActivity extends TLActivity implements Requestable, View.OnClickListener,TLListLayout.OnItemClickListener,TLAsyncTaskInterface.ProgressListener{

    private MisterparkConfiguration configuration;
	private TLListLayout listView;
	private MoreButton moreButton;

    private LoaderActionBarItem refreshItem;
    
    private String feedUrl;
    private String bottomFeedUrl;
    /**
     * Page number sent with the bottom request. It starts at 1 and grows by one each time a
     * response says more entries exist, so the first More click asks for page 2.
     */
    private Integer lastPage;
    private String categoryId;
	
    private MisterparkConfiguration.Components.CatalogComponent.Category category;
    
    private Intent paramIntent;

    /**
     * Id of the last entry received, sent with the bottom request as the point to continue after;
     * while it is null, More does a full reload instead.
     */
    private String lastId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.dp_catalog_layout);
        
        addActionBarItem(ActionBarItem.Type.Refresh, R.id.action_bar_refresh);
        refreshItem = (LoaderActionBarItem) getGDActionBar().getItem(0);
        
        configuration = MisterparkConfiguration.getInstance();
        
        paramIntent = getIntent();
        
		setTitle(paramIntent.getStringExtra("title"));
		feedUrl = paramIntent.getStringExtra("feedUrl");
		bottomFeedUrl = paramIntent.getStringExtra("bottomFeedUrl");
		categoryId = paramIntent.getStringExtra("categoryId");
		
        setBackgroundUrl(configuration.components.catalog.backgroundUrl,configuration.components.catalog.backgroundAlpha);
        
        listView = (TLListLayout) findViewById(R.id.listview);
        
        moreButton = new MoreButton(this);
        moreButton.setOnClickListener(this);
        listView.addFooterView(moreButton);
        
        listView.setOnItemClickListener(this);
        

        Log.i("GCM_TEST", "feedurl: " + feedUrl);
        Log.i("GCM_TEST", "bottomfeedurl: " + bottomFeedUrl);
        Log.i("GCM_TEST", "categoryid: " + categoryId);
        
        lastPage = 1;
        reload();
	}
	
	private void reload(){
		// Without a category id nothing is requested and the list stays empty.
		if(categoryId!=null){
			refreshItem.setLoading(true);
			DPCatalogRequest request = new DPCatalogRequest(this, feedUrl, true);
			request.setProgressListener(this);
			request.runAsyncDialog(this, TAG_RELOAD);
		}
	}
	
	private void loadBottom(){
		if(lastId == null){
			reload();
		}else{
			// Example: if the first page ends with id 57 and has more entries, this asks for page
			// 2 after id 57.
			CatalogBottomFeedRequest request = new CatalogBottomFeedRequest(this, bottomFeedUrl,lastId, lastPage, categoryId, true);
			request.setProgressListener(this);
			request.runAsyncDialog(this, TAG_BOTTOM);
		}
	}
	
	private static final int TAG_RELOAD = 0;
	private static final int TAG_BOTTOM = 1;
	
	@Override
	public void setData(int tag, Object data) {
		// Stays -1 unless a reload contains the entry whose id matches tlItemId.
		int animate_position = -1;
		switch(tag){
		case TAG_RELOAD:
			listView.clear();
			// a reload falls through to append the fresh entries
		case TAG_BOTTOM:
		{
			DPCatalogRecords record = (DPCatalogRecords) data;
			
			int position = 0;
			for(DPCatalogRecords.Entry entry:record.entry){
				CatalogElementItem catalogItem = 
						new CatalogElementItem(this, ""+entry.id, entry.title, entry.simple_description,
								entry.getPriceString(this), entry.squareURL);
				// Ids are compared as strings; position counts rows within this response, which
				// equals the list position only because a reload clears the list first.
				if(tag == TAG_RELOAD && TextUtils.equals("" + entry.id, tlItemId)){
					animate_position = position;	
				}
				
				// Each row's Bundle is the full set of extras given to CatalogItemWebActivity,
				// whether the row is tapped or opened automatically.
				Bundle bundle = new Bundle();
				bundle.putString("description", entry.description);
				bundle.putString("imageUrl", entry.imageURL);
				bundle.putString("title", entry.title);
				bundle.putString("price", entry.getPriceString(this));
				bundle.putString("id", ""+entry.id);
				bundle.putString("sku", entry.sku);
				bundle.putString("url", entry.mobileWebURL);
				bundle.putBoolean("zoom_enable", true);
				bundle.putBoolean("disable_webview_client", true);
				
				catalogItem.setTag(bundle);
				
				listView.addItem(catalogItem);
				position++;
			}
			
			// The last entry's id is read only when more entries exist; when hasMore is false, the
			// More button hides and lastId keeps its old value.
			if(record.hasMore){
				lastPage++;
				moreButton.setVisibility(View.VISIBLE);
				lastId = ""+record.entry[record.entry.length - 1].id;
			}else{
				moreButton.setVisibility(View.GONE);
			}
			
		}
		break;
		}
		listView.notifyDataSetChanged();
		listView.setSelection(animate_position);
		// When asked for, the matched item opens straight away with the same extras a tap would
		// pass.
		if(animate_position >=0 && this.tlMoveToItem){
            Intent i = new Intent(this,CatalogItemWebActivity.class);
            i.putExtras((Bundle) listView.getItem(animate_position).getTag());
            startActivity(i);
			
		}

        // Both are cleared after every delivery, so the automatic jump happens at most once.
        this.tlItemId = null;
        this.tlMoveToItem = false;
		
	}

	@Override
	public void setException(int tag, Exception exception) {
		exception.printStackTrace();
		
        TLUtility.simpleAlert(this, configuration.bundleDisplayName, R.string.request_failed);
	}


	@Override
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		if(item instanceof CatalogElementItem){
            Intent i = new Intent(this,CatalogItemWebActivity.class);
            i.putExtras((Bundle) item.getTag());
            startActivity(i);
		}
		return true;
	}

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
    	if (item.getItemId() == R.id.action_bar_refresh) {
    		// A manual refresh resets paging to page 1 before reloading.
    		lastPage = 1;
    		reload();
        }
        return true;
    }

	@Override
	public void onClick(View v) {
		if(v == moreButton){
			loadBottom();
		}
	}

	@Override
	public void onPreExecute(int tag) {
	}

	@Override
	public void onPostExecute(int tag) {
		// Runs for both requests, so the spinner turned on in reload is always cleared.
		refreshItem.setLoading(false);
	}

	@Override
	public void onStartBackground(int tag) {
	}

	@Override
	public void onEndBackground(int tag) {
	}
	

}
