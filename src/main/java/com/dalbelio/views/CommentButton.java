/*
 * Shows a comment count and, when tapped, starts CommentListActivity with the item's title, type
 * code and id. setIntentData must be called before a tap, since onClick reads type.code and a null
 * type would throw.
 */
package com.dalbelio.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.component.CommentListActivity;

/**
 * Shows an item's comment count. A tap opens the item's comments in CommentListActivity.
 */
public class CommentButton extends TLGlossyButton implements View.OnClickListener {
	/** Extras of the CommentListActivity intent; BoardItemActivity sends them too. */
	public static final String EXTRA_TITLE = "CommentListActivity.title";
	/** An int, the code of a Type. */
	public static final String EXTRA_TYPE = "CommentListActivity.type";
	/** A String, the item id. */
	public static final String EXTRA_ID = "CommentListActivity.id";

	/**
	 * What kind of item the comments belong to. The code is what EXTRA_TYPE carries.
	 */
	public enum Type {
		/**
		 * The codes travel in the intent, so they have to stay the same for everything that reads
		 * EXTRA_TYPE.
		 */
		BOARD(0), ALBUM(1), YOUTUBE(2), GUESTBOOK(3);

		public final int code;

		Type(int code) {
			this.code = code;
		}
	}

	private String id;
	private String title;
	private Type type;

	public CommentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Not focusable, so a list row holding the button still gets its own clicks.
		setFocusable(false);
		setOnClickListener(this);
		// Shows 0 until setCount is called with the real number.
		setCount(0);
	}

	public void setCount(int count) {
		// Formats the count into the comment_button_count string resource.
		setText(getContext().getString(R.string.comment_button_count, count));
	}

	public void setIntentData(String id, String title, Type type) {
		this.id = id;
		this.title = title;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), CommentListActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_TYPE, type.code);
		intent.putExtra(EXTRA_ID, id);
		getContext().startActivity(intent);
	}
}
