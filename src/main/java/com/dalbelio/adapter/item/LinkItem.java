/*
 * Renders one link row: a title, alternating row backgrounds faded by the link component's alpha,
 * and a favicon fetched by domain, hidden when no domain is given. getViewElement looks up and
 * styles the views once, and makeView binds them for a position.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.views.TLAsyncImageView;

public class LinkItem extends TLFlashableItem {

	public String title;
	public String faviconUrl;
	public MisterparkConfiguration configuration;
	
	public LinkItem(Context context, String title, String faviconUrl) {
		super(context);
		
		this.title = title;
		this.faviconUrl = faviconUrl;
		this.configuration = MisterparkConfiguration.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_link;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		LinkViewElement viewElement = new LinkViewElement();
		viewElement.favicon = (TLAsyncImageView) convertView.findViewById(R.id.image);
		viewElement.title = (TextView) convertView.findViewById(R.id.title);
		viewElement.faviconHolder = convertView.findViewById(R.id.image_holder);
		
		viewElement.title.setTextColor(Theme.cellText);
		
		viewElement.favicon.setDefaultImageResource(R.drawable.default_image);
		
		return viewElement;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		LinkViewElement linkViewElement = (LinkViewElement) viewElement;
		linkViewElement.title.setText(title);
		
		// Even positions take the first cell background and odd ones the second, so position 3
		// gets getCellBackgroundDrawable2 and the list is striped.
		if ( (position % 2) == 0 )
			convertView.setBackgroundDrawable( Theme.getCellBackgroundDrawable(configuration.components.link.backgroundAlpha) );
		else
			convertView.setBackgroundDrawable( Theme.getCellBackgroundDrawable2(configuration.components.link.backgroundAlpha) );

		
		// faviconUrl holds a domain, not an image address: it is appended as the domain query
		// parameter of a favicon lookup service, and a null or empty value hides the whole holder.
		if (TextUtils.isEmpty(faviconUrl)) {
			linkViewElement.faviconHolder.setVisibility(View.GONE);
		} else {
			linkViewElement.faviconHolder.setVisibility(View.VISIBLE);
			linkViewElement.favicon.setUrl("http://www.google.com/s2/favicons?domain=" + faviconUrl);
		}
		return convertView;
	}

	public class LinkViewElement implements ViewElement {
		public TLAsyncImageView favicon;
		public TextView title;
		public View faviconHolder;
	}

}
