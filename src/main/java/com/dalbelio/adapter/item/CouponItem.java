/*
 * Shows one coupon row with a thumbnail, title, subtitle and validity line on alternating
 * backgrounds, using the coupon component's alpha. Date strings are parsed into Date objects once
 * at construction. Each makeView call then formats them for display, choosing between a single due
 * date and a begin-to-end range. The full image URL and the description are kept as public fields
 * but are not drawn by the row itself.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.TLDateMapper;
import com.dalbelio.views.TLAsyncImageView;

import java.util.Date;

public class CouponItem extends TLItem {
	public class CouponViewElement implements ViewElement {
		public TLAsyncImageView	imageView;
		public TextView			titleView;
		public TextView			subtitleView;
		public TextView			dateView;
	}

	public Date						expireDate;
	public Date						expireDateBegin;
	public String					description;
	public Integer					id;
	public String					title;
	public String					subtitle;
	public MisterparkConfiguration	configuration;
	public String					thumbnailURL;
	public String					imageURL;

	public CouponItem(Context context, Integer id, String title, String subtitle, String expireDate, String thumbnailURL, String imageURL, String description) {
		// Passes null as the begin date, which later makes makeView show only the due date.
		this(context, id, title, subtitle, null, expireDate, thumbnailURL, imageURL, description);
	}

	public CouponItem(Context context, Integer id, String title, String subtitle, String expireDateBegin, String expireDate,
			String thumbnailURL, String imageURL, String description) {
		super(context);
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		// Both dates are parsed here with TLDateMapper.getDate, so makeView formats Date values
		// rather than reparsing strings on each bind.
		this.expireDateBegin = TLDateMapper.getDate(context, expireDateBegin);
		this.expireDate = TLDateMapper.getDate(context, expireDate);
		this.thumbnailURL = thumbnailURL;
		this.imageURL = imageURL;
		this.description = description;
		this.configuration = MisterparkConfiguration.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_coupon;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		CouponViewElement element = new CouponViewElement();

		element.imageView = (TLAsyncImageView) convertView.findViewById(R.id.row_coupon_image);
		element.titleView = (TextView) convertView.findViewById(R.id.row_coupon_title);
		element.subtitleView = (TextView) convertView.findViewById(R.id.row_coupon_subtitle);
		element.dateView = (TextView) convertView.findViewById(R.id.row_coupon_date);

		element.titleView.setTextColor(Theme.cellText);
		element.subtitleView.setTextColor(Theme.cellText2);
		element.subtitleView.setMaxLines(3);
		element.dateView.setTextColor(Theme.cellText2);
		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		CouponViewElement element = (CouponViewElement) viewElement;
		// The default image resource is set on every bind, just before the thumbnail URL, rather
		// than once in getViewElement.
		element.imageView.setDefaultImageResource(R.drawable.default_image);
		element.imageView.setUrl(thumbnailURL);
		element.titleView.setText(title);
		element.subtitleView.setText(subtitle);
		String date;

		// Without a begin date, the end date alone is mapped as a COUPON_DUEDATE. With one, both
		// dates are mapped in SIMPLE form and inserted into the coupon_date_format string
		// resource, begin first and then end.
		if (expireDateBegin == null) {
			date = TLDateMapper.map(getContext(), expireDate, TLDateMapper.OutputType.COUPON_DUEDATE);
		} else {
			date = String.format(getContext().getString(R.string.coupon_date_format),
					TLDateMapper.map(getContext(), expireDateBegin, TLDateMapper.OutputType.SIMPLE), TLDateMapper.map(getContext(), expireDate, TLDateMapper.OutputType.SIMPLE));
		}

		element.dateView.setText(date);

		// Even positions use the first cell background and odd ones the second, both with the
		// coupon component's background alpha from the configuration.
		if (position % 2 == 0) {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable(configuration.components.coupon.backgroundAlpha));
		} else {
			convertView.setBackgroundDrawable(Theme.getCellBackgroundDrawable2(configuration.components.coupon.backgroundAlpha));
		}

		return convertView;
	}
}
