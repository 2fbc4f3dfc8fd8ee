/*
 * Renders one table row with an image, a title and a badge anchored to the title, and keeps the
 * badge current when setBadge arrives after binding. makeView records the bound holder and tags it
 * with this id. setBadge writes to the holder only while that tag still matches; otherwise it just
 * stores the value for the next bind.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.BadgeUtils;
import com.dalbelio.views.TLAsyncImageView;
import com.dalbelio.views.TLBadgeView;

public class TableItem extends TLItem implements BadgeUtils.BadgeContainer {

	private String id;
	private String imageUrl;
	private String title;
	private String badge;
	
	private TableViewElement viewElement;
	
	public TableItem(Context context, String id, String imageUrl, String title) {
		super(context);
		this.id = id;
		this.imageUrl = imageUrl;
		this.title = title;
	}

	@Override
	public String getBadgeId() {
		return id;
	}
	
	@Override
	public void setBadge(String badge) {
		if (viewElement != null && TextUtils.equals(viewElement.currentId, this.id)) {
			viewElement.badgeView.setText(badge, true);
		}
		this.badge = badge;
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_table;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		TableViewElement viewElement = new TableViewElement();
		viewElement.image = (TLAsyncImageView) convertView.findViewById(R.id.image);
		viewElement.title = (TextView) convertView.findViewById(R.id.title);
		viewElement.badgeView = new TLBadgeView(getContext(), viewElement.title);
		viewElement.badgeView.setBadgeMargin(0, 0);
		viewElement.title.setTextColor(Theme.menuText);
		// Multiplies the row background by the navigation bar tint, once per inflated view.
		convertView.getBackground().setColorFilter(Theme.navigationBarTint, PorterDuff.Mode.MULTIPLY);
		return viewElement;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		this.viewElement = (TableViewElement) viewElement;
		this.viewElement.currentId = this.id;
		// No default image is set before the URL loads.
		this.viewElement.image.setDefaultImageDrawable(null);
		this.viewElement.image.setVisibility(View.VISIBLE);
		this.viewElement.image.setUrl(this.imageUrl);
		this.viewElement.title.setText(this.title);
		
		// A null badge, or one that trims to "0" such as " 0", is cleared rather than shown.
		if (badge != null && !TextUtils.equals(badge.trim(), "0")) {
			this.viewElement.badgeView.setText(badge, true);
		} else {
			this.viewElement.badgeView.setText(null, true);
		}
		return convertView;
	}

	public class TableViewElement implements ViewElement {
		public TLAsyncImageView image;
		public TextView title;
		/**
		 * Id of the item last bound to this holder, compared by setBadge.
		 */
		public String currentId;
		public TLBadgeView badgeView;
	}
}
