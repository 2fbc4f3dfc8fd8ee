/*
 * Lists the catalog's categories, fetched from the configured category feed, and opens a category
 * when one is tapped. onCreate reads the catalog settings from the shared configuration and starts
 * the request. The result comes back through setData, which rebuilds the list, and failures come
 * through setException. Each row carries a Bundle with the category's feed URLs, title and id,
 * which onItemClick passes unchanged to the navigator's "catalog_item" screen.
 */
package com.dalbelio.component;

import android.os.Bundle;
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

public class CatalogContainerActivity extends TLActivity implements Requestable,TLListLayout.OnItemClickListener,TLAsyncTaskInterface.ProgressListener{
	
    private MisterparkConfiguration configuration;
	private TLListLayout listView;
    
	private String categoryFeedURL;
	
	private TLNavigator navigator;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.catalog_container_layout);
        
        navigator = TLNavigator.getInstance();
        configuration = MisterparkConfiguration.getInstance();
        
        
        setTitle(configuration.components.catalog.title);
        setBackgroundUrl(configuration.components.catalog.backgroundUrl,configuration.components.catalog.backgroundAlpha);

        
        categoryFeedURL = configuration.components.catalog.categoryFeedURL;
        
        listView = (TLListLayout) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // The empty view stays hidden while the first request runs and is shown only if the result
        // leaves the list empty.
        listView.hideEmptyView();
        reload();
	}
	
	private void reload(){
		CategoryFeedRequest request = new CategoryFeedRequest(this, categoryFeedURL);
		request.setProgressListener(this);
		// The tag travels with the request and comes back in setData or setException, so each
		// result can be matched to this call.
		request.runAsyncDialog(this, TAG_LOAD);
	}
	
    private final static int TAG_LOAD = 0;
    
	@Override
	public void setData(int tag, Object data) {
		switch(tag){
		case TAG_LOAD:
		{
			listView.clear();
			// The list is cleared first, so each load replaces the rows instead of appending; the
			// bundle keys feedUrl, bottomFeedUrl, title and categoryId are the same names
			// DPCatalogActivity reads from its intent.
			for(CategoryRecord record:(CategoryRecord[]) data){
				CategoryItem item = new CategoryItem(this, record.title, record.modified, record.imageURL, record.feedURL,configuration.components.catalog.backgroundAlpha);
				Bundle bundle = new Bundle();
				bundle.putString("feedUrl", record.feedURL);
				bundle.putString("bottomFeedUrl", record.bottomFeedURL);
				bundle.putString("title", record.title);
				bundle.putString("categoryId", record.category_id);
				item.setTag(bundle);
				listView.addItem(item);
			}
			if(listView.getListView().getAdapter().getCount() == 0){
				listView.showEmptyView();
			}
			listView.notifyDataSetChanged();
		}
		break;
		}
	}

	@Override
	public void setException(int tag, Exception exception) {
		// On failure the list keeps its previous contents and the user sees a generic alert titled
		// with the app's display name.
		exception.printStackTrace();
		
        TLUtility.simpleAlert(this, configuration.bundleDisplayName, R.string.request_failed);
	}

	/**
	 * The progress callbacks are required by the listener interface and do nothing here.
	 */
	@Override
	public void onPreExecute(int tag) {
	}

	@Override
	public void onPostExecute(int tag) {
	}

	@Override
	public void onStartBackground(int tag) {
	}

	@Override
	public void onEndBackground(int tag) {
	}
	
	@Override
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		if(item instanceof CategoryItem){
			CategoryItem categoryItem = (CategoryItem) item;
			
			navigator.startActivity(this, "catalog_item", (Bundle) categoryItem.getTag());
		}
		
		// The click is reported as handled for every item, including rows that are not categories.
		return true;
	}

}
