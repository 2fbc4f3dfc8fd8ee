/*
 * Shows the coupon list and opens a coupon's detail screen when one is tapped. CouponListView does
 * the loading; this activity starts it in onCreate and on the refresh action, and the
 * OnReloadedListener callback stops the refresh spinner. The detail screen is opened for a result,
 * and onActivityResult shows a success alert when that screen reports the coupon was used.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbelio.MisterparkApplication;
import com.dalbelio.R;
import com.dalbelio.adapter.item.CouponItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.CouponListView;
import com.dalbelio.views.TLListLayout;

import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;

public class CouponActivity extends TLActivity implements CouponListView.OnReloadedListener, TLListLayout.OnItemClickListener
{
	/**
	 * Request code that ties the detail screen's result back to onActivityResult.
	 */
	private final static int COUPON_ITEM_INTENT = 0;
	private CouponListView	listView;
	private MisterparkConfiguration.Components.CouponComponent		component;
	private MisterparkApplication	application;
	private LoaderActionBarItem	refreshItem;
	/**
	 * Lets onResume skip the first resume, because onCreate has already started a full reload.
	 */
	private boolean		isFirst = true;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setActionBarContentView(R.layout.coupon_layout);
        
        application = (MisterparkApplication) getApplication();
        component = MisterparkConfiguration.getInstance().components.coupon;
        setBackgroundUrl(component.backgroundUrl,component.backgroundAlpha);
        
        addActionBarItem(ActionBarItem.Type.Refresh, R.id.action_bar_refresh);
        refreshItem = (LoaderActionBarItem) getGDActionBar().getItem(0);
        
        setTitle(component.title);
        listView = (CouponListView) findViewById(R.id.coupon_list);
        
        listView.setOnItemClickListener(this);
        listView.setOnReloadedListener(this);
        listView.reload();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
		} else {
			// Every later resume, such as coming back from the detail screen, uses the no-request
			// reload instead of a full one.
			listView.reloadWithoutRequest();
		}
	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		if (item.getItemId() == R.id.action_bar_refresh) {
			listView.reload();
		}
		return true;
	}

	@Override
	public void onReloaded(CouponListView couponListView) {
		refreshItem.setLoading(false);
	}

	@Override
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		CouponItem couponItem = (CouponItem) item;
		
		Intent intent = new Intent(this, CouponItemActivity.class);
		// The coupon id is stored under a key taken from a string resource, and CouponItemActivity
		// reads it through the same resource.
		intent.putExtra(getString(R.string.coupon_number), couponItem.id);
		intent.putExtra("coupon_image_url", couponItem.imageURL);
		intent.putExtra("coupon_description", couponItem.description);
		intent.putExtra(CouponItemActivity.EXTRA_TITLE, couponItem.title);
		startActivityForResult(intent, COUPON_ITEM_INTENT);
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case COUPON_ITEM_INTENT:
				// The success alert appears only for RESULT_OK with the result extra set to true;
				// cancelling or backing out shows nothing.
				boolean result = intent.getBooleanExtra(CouponItemActivity.EXTRA_RESULT, false);
				if (result) {
					TLUtility.simpleAlert(this, null, R.string.use_coupon_success, R.string.use_coupon_success_confirm);
				}
				break;
		
			default:
				break;
			}
		}
	}
}
