/*
 * Shows one board post row. The constructor stores the post fields and strips HTML tags from the
 * content once. getViewElement looks up the row_board views and styles them with theme colours,
 * and makeView binds the post data. Rows alternate between two theme backgrounds by position,
 * using the board component's background alpha from the shared configuration. Either the comment
 * button or the indicator is shown, depending on whether the post is commentable.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.CommentButton;
import com.dalbelio.views.TLAsyncImageView;

public class BoardItem extends TLItem {
	public class BoardViewElement implements ViewElement {
		public CommentButton		commentButton;
		public TLAsyncImageView		image;
		public TextView				title;
		public TextView				content;
		public TextView				date;
		public View					indicator;
	}

	private MisterparkConfiguration	configuration	= MisterparkConfiguration.getInstance();
	private String					id;
	private String					imageUrl;
	private String					title;
	private String					content;
	private String					date;
	private boolean					commentable;
	private int						commentCount;

	public BoardItem(Context context, String id, String imageUrl, String title, String content, String date, boolean commentable, int commentCount) {
		super(context);
		this.id = id;
		this.imageUrl = imageUrl;
		this.title = title;
		// Tags are removed here, once per item, so each bind only sets the already cleaned text.
		this.content = TLUtility.removeHtmlTag(content);
		this.date = date;
		this.commentable = commentable;
		this.commentCount = commentCount;
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_board;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		BoardViewElement element = new BoardViewElement();

		element.image = (TLAsyncImageView) convertView.findViewById(R.id.image);
		element.title = (TextView) convertView.findViewById(R.id.title);
		element.content = (TextView) convertView.findViewById(R.id.content);
		element.date = (TextView) convertView.findViewById(R.id.date);
		element.commentButton = (CommentButton) convertView.findViewById(R.id.comment_button);
		element.indicator = convertView.findViewById(R.id.indicator);

		element.image.setBackgroundBorder();
		element.image.setDefaultImageResource(R.drawable.default_image);
		element.title.setTextColor(Theme.cellText);
		element.content.setTextColor(Theme.cellText2);
		element.content.setMaxLines(3);
		element.date.setTextColor(Theme.cellText2);
		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		BoardViewElement element = (BoardViewElement) viewElement;

		// Even positions get the first cell background and odd ones the second, so positions 0, 2
		// and 4 share one look and 1, 3 and 5 the other.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable(configuration.components.board.backgroundAlpha));
		} else {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable2(configuration.components.board.backgroundAlpha));
		}

		// TextUtils.isEmpty is true for null as well as an empty string, so a post without an
		// image URL hides the image view entirely.
		if (TextUtils.isEmpty(imageUrl)) {
			element.image.setVisibility(View.GONE);
		} else {
			element.image.setVisibility(View.VISIBLE);
			element.image.setUrl(imageUrl);
		}

		element.title.setText(title);
		element.content.setText(content);
		element.date.setText(date);

		// The indicator and the comment button are mutually exclusive. A commentable post shows
		// the button with its count and passes this id and title with the BOARD type as intent
		// data; any other post shows only the indicator.
		if (commentable) {
			element.indicator.setVisibility(View.GONE);
			element.commentButton.setVisibility(View.VISIBLE);
			element.commentButton.setCount(commentCount);
			element.commentButton.setIntentData(id, title, CommentButton.Type.BOARD);
		} else {
			element.indicator.setVisibility(View.VISIBLE);
			element.commentButton.setVisibility(View.GONE);
		}

		return convertView;
	}
}
