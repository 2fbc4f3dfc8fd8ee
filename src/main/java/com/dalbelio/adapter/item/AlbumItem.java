/*
 * Renders one album row. getViewElement looks up the comment button, image and description views
 * in the row_album layout and sets them up once. makeView casts that same element back and fills
 * it with this item's URL, description and comment data. The element passed to makeView must
 * therefore be one that getViewElement of this class produced, or the cast fails.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.views.CommentButton;
import com.dalbelio.views.TLAsyncImageView;

public class AlbumItem extends TLItem {
	public class AlbumViewElement implements ViewElement {
		public CommentButton commentButton;
		public TextView		description;
		public TLAsyncImageView	imageView;
	}

	private String		id;
	private boolean		commentable;
	private int			commentCount;
	private String		url;
	private String		description;

	public AlbumItem(Context context, String id, String url, String description, boolean commentable, int commentCount) {
		super(context);
		this.id = id;
		this.url = url;
		this.description = description;
		this.commentable = commentable;
		this.commentCount = commentCount;
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_album;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		AlbumViewElement element = new AlbumViewElement();
		element.commentButton = (CommentButton) convertView.findViewById(R.id.album_comment_button);
		element.imageView = (TLAsyncImageView) convertView.findViewById(R.id.album_image);
		element.description = (TextView) convertView.findViewById(R.id.album_description);

		// 기본이미지 Resource 할당
		element.imageView.setDefaultImageResource(R.drawable.default_image);
		element.imageView.setHidingView(convertView.findViewById(R.id.album_description_area));
		// ScrollingMovementMethod lets a long description scroll inside its TextView instead of
		// being cut off at the view's bounds.
		element.description.setMovementMethod(ScrollingMovementMethod.getInstance());
		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		AlbumViewElement element = (AlbumViewElement) viewElement;
		element.imageView.setUrl(url);
		element.description.setText(description);
		// Only commentable albums show the button. Its count and intent data (id, description,
		// ALBUM type) are set on every bind, so a recycled row never keeps another album's values.
		// GONE removes the button from the layout entirely otherwise.
		if (commentable) {
			element.commentButton.setVisibility(View.VISIBLE);
			element.commentButton.setCount(commentCount);
			element.commentButton.setIntentData(id, description, CommentButton.Type.ALBUM);
		} else {
			element.commentButton.setVisibility(View.GONE);
		}
		return convertView;
	}
}
