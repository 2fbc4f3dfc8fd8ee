/*
 * Binds one guest book entry to a list row, keeping the row's child views so they are found only
 * once. getViewElement runs once per inflated row to look up the children and apply fixed styling.
 * makeView runs on every binding to fill in this entry's data. Rows alternate between two theme
 * backgrounds by position, the attachment image collapses when there is no URL, and the comment
 * button shows only for commentable entries, carrying the entry id and author name.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.views.CommentButton;
import com.dalbelio.views.TLAsyncImageView;

/**
 * Guest book row: the author's image and name, the date, the text, the attached image when there
 * is one, and the comment button with its count when comments are on.
 */
public class GuestBookItem extends TLFlashableItem {
	public class GuestBookViewElement implements ViewElement {
		public TLAsyncImageView	image;
		public TextView			name;
		public TextView			date;
		public TextView			content;
		public TLAsyncImageView	attachment;
		public CommentButton	commentButton;
	}

	/**
	 * Read when the item is built. The guestbook background alpha is taken from it on every bind.
	 */
	private MisterparkConfiguration	configuration	= MisterparkConfiguration.getInstance();
	private String					id;
	private String					imageUrl;
	private String					name;
	private String					date;
	private String					content;
	private String					attachmentUrl;
	private boolean					commentable;
	private int						commentCount;

	/**
	 * date is shown as given. A null commentCount counts as 0.
	 */
	public GuestBookItem(Context context, String id, String imageUrl, String name, String date, String content,
			String attachmentUrl, boolean commentable, Integer commentCount) {
		super(context);
		this.id = id;
		this.imageUrl = imageUrl;
		this.name = name;
		this.date = date;
		this.content = content;
		this.attachmentUrl = attachmentUrl;
		this.commentable = commentable;
		this.commentCount = commentCount == null ? 0 : commentCount;
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_guestbook;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		GuestBookViewElement element = new GuestBookViewElement();
		element.image = (TLAsyncImageView) convertView.findViewById(R.id.image);
		element.name = (TextView) convertView.findViewById(R.id.name);
		element.date = (TextView) convertView.findViewById(R.id.date);
		element.content = (TextView) convertView.findViewById(R.id.content);
		element.attachment = (TLAsyncImageView) convertView.findViewById(R.id.attachment);
		element.commentButton = (CommentButton) convertView.findViewById(R.id.comment_button);

		// Styling that is the same for every entry is applied here, once per found row, rather
		// than on each bind in makeView.
		element.image.setBackgroundBorder();
		element.image.setDefaultImageResource(R.drawable.default_image);
		element.attachment.setDefaultImageResource(R.drawable.default_image);
		element.name.setTextColor(Theme.cellText);
		element.date.setTextColor(Theme.cellText2);
		element.content.setTextColor(Theme.cellText);
		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		GuestBookViewElement element = (GuestBookViewElement) viewElement;

		// Even positions get the first cell background and odd positions the second, which stripes
		// the list. Position 0 gets the first.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable(configuration.components.guestbook.backgroundAlpha));
		} else {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable2(configuration.components.guestbook.backgroundAlpha));
		}

		element.image.setUrl(imageUrl);
		element.name.setText(name);
		element.date.setText(date);
		element.content.setText(content);

		// Visibility is set in both branches because a recycled row may still carry another
		// entry's state.
		if (TextUtils.isEmpty(attachmentUrl)) {
			element.attachment.setVisibility(View.GONE);
		} else {
			element.attachment.setVisibility(View.VISIBLE);
			element.attachment.setUrl(attachmentUrl);
		}

		// Visibility is set both ways here too. A null commentCount was already turned into 0 in
		// the constructor.
		if (commentable) {
			element.commentButton.setVisibility(View.VISIBLE);
			element.commentButton.setCount(commentCount);
			element.commentButton.setIntentData(id, name, CommentButton.Type.GUESTBOOK);
		} else {
			element.commentButton.setVisibility(View.GONE);
		}
		return convertView;
	}
}
