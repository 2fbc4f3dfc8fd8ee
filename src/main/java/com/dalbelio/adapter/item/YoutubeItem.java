/*
 * Renders one video row with a thumbnail, a white title and an optional comment button that
 * carries this video's id, title and type for its intent. getViewElement finds the views once, and
 * makeView binds them and shows the button only for commentable items.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.views.CommentButton;
import com.dalbelio.views.TLAsyncImageView;

public class YoutubeItem extends TLFlashableItem {

	private String id;
	private String title;
	private String imageUrl;
	/**
	 * Decides whether makeView shows the comment button.
	 */
	private boolean commentable;
	/**
	 * Number shown on the comment button.
	 */
	private int commentCount;
	
	public YoutubeItem(Context context, String id, String title, String imageUrl, boolean commentable, int commentCount) {
		super(context);
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
		this.commentable = commentable;
		this.commentCount = commentCount;
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_youtube;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		YoutubeViewElement viewElement = new YoutubeViewElement();
		viewElement.image = (TLAsyncImageView) convertView.findViewById(R.id.image);
		viewElement.title = (TextView) convertView.findViewById(R.id.title);
		viewElement.commentButton = (CommentButton) convertView.findViewById(R.id.comment_button);
		viewElement.title.setTextColor(Color.WHITE);
		return viewElement;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		YoutubeViewElement youtubeViewElement = (YoutubeViewElement) viewElement;
		// The default image is reset on every bind, before the URL is set.
		youtubeViewElement.image.setDefaultImageResource(R.drawable.default_image);
		youtubeViewElement.image.setUrl(this.imageUrl);
		youtubeViewElement.title.setText(this.title);
		
		// Count and intent data are refreshed only when the button is shown; a hidden button keeps
		// whatever a previous bind left on it.
		if (commentable) {
			youtubeViewElement.commentButton.setVisibility(View.VISIBLE);
			youtubeViewElement.commentButton.setCount(this.commentCount);
			youtubeViewElement.commentButton.setIntentData(this.id, this.title, CommentButton.Type.YOUTUBE);
		} else {
			youtubeViewElement.commentButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class YoutubeViewElement implements ViewElement {
		public TLAsyncImageView image;
		public TextView title;
		public CommentButton commentButton;
	}

}
