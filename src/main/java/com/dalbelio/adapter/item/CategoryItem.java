/*
 * Shows one category entry with text, an optional date and an optional image on alternating cell
 * backgrounds, using an alpha given per item. The date is converted once at construction with
 * TLDateMapper in UPDATE form. makeView hides the date or the image when it has nothing to show.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.TLDateMapper;
import com.dalbelio.views.TLAsyncImageView;

public class CategoryItem extends TLItem {
	public class CategoryViewElement implements ViewElement {
		public TextView			contents;
		public TextView			date;
		public TLAsyncImageView	imageView;
	}

	private String					contents;
	private String					date;
	private String					imageUrl;
	private String					feedURL;
	private MisterparkConfiguration	configuration;
	private int						alpha;

	public CategoryItem(Context context, String contents, String date, int alpha) {
		// Delegates with a null image URL, so rows built this way never show an image.
		this(context, contents, date, null, alpha);
	}

	public CategoryItem(Context context, String contents, String date, String imageUrl, int alpha) {
		super(context);
		this.contents = contents;
		this.date = TLDateMapper.map(context, date, TLDateMapper.OutputType.UPDATE);
		this.imageUrl = imageUrl;
		this.alpha = alpha;
	}

	/**
	 * Sets the same fields as the five-argument constructor, and also keeps feedURL.
	 */
	public CategoryItem(Context context, String contents, String date, String imageUrl, String feedURL, int alpha) {
		super(context);
		this.contents = contents;
		this.date = TLDateMapper.map(context, date, TLDateMapper.OutputType.UPDATE);
		this.imageUrl = imageUrl;
		this.alpha = alpha;
		this.feedURL = feedURL;
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_category;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		CategoryViewElement element = new CategoryViewElement();

		element.contents = (TextView) convertView.findViewById(R.id.category_contents);
		element.date = (TextView) convertView.findViewById(R.id.category_date);
		element.imageView = (TLAsyncImageView) convertView.findViewById(R.id.category_image);

		element.contents.setTextColor(Theme.cellText);
		element.date.setTextColor(Theme.cellText2);

		element.imageView.setDefaultImageResource(R.drawable.default_image);
		element.imageView.setBackgroundBorder();
		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		CategoryViewElement element = (CategoryViewElement) viewElement;
		element.contents.setText(contents);

		// The stored value is the mapper's output, so a null result from TLDateMapper.map hides
		// the date view instead of showing empty text.
		if (date == null) {
			element.date.setVisibility(View.GONE);
		} else {
			element.date.setVisibility(View.VISIBLE);
			element.date.setText(date);
		}

		// Uses the alpha passed to the constructor rather than a configuration value. Even
		// positions get the first background and odd ones the second.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable(alpha));
		} else {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable2(alpha));
		}

		// A null or empty URL hides the image; otherwise the image view is shown and given the URL
		// to load.
		if (TextUtils.isEmpty(imageUrl)) {
			element.imageView.setVisibility(View.GONE);
		} else {
			element.imageView.setVisibility(View.VISIBLE);
			element.imageView.setUrl(imageUrl);
		}

		return convertView;
	}
}
