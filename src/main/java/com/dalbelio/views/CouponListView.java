/*
 * Shows coupons in a TLListLayout, either from a fresh request or from entries saved in a
 * CouponSession. A request result is merged with the saved entries. feedEntries then adds only
 * unexpired coupons as rows and saves that same subset back, so expired entries leave storage on
 * every reload. After each fill the optional listener is told before the list is redrawn, and
 * tapping a row opens CouponItemActivity with that coupon's details.
 */
package com.dalbelio.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.adapter.item.CouponItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.component.CouponItemActivity;
import com.dalbelio.record.CouponRecords;
import com.dalbelio.record.CouponRecords.Entry;
import com.dalbelio.request.CouponRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.CouponSession;
import com.dalbelio.utils.TLDateMapper;
import com.dalbelio.utils.TLUtility;

import java.util.ArrayList;
import java.util.Date;

public class CouponListView extends TLListLayout implements Requestable {

	private static final int TAG_COUPON_LIST = 0;

	private String lastId;
	private OnReloadedListener listener;

	private CouponSession session;

	public CouponListView(Context context) {
		super(context);
		init(context);
	}

	public CouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setOnReloadedListener(OnReloadedListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		session = new CouponSession(context);
	}

	/**
	 * 新しいクーポン情報を取得
	 */
	public void reload() {
		// The list is emptied before the asynchronous request; setException does nothing, so a
		// failed request leaves it empty.
		clear();
		new CouponRequest(getContext(), session.getVersion()).runAsyncDialog(this, TAG_COUPON_LIST);
	}

	/**
	 * 保存しているクーポン情報を取得
	 */
	public void reloadWithoutRequest() {
		clear();
		// Also rewrites storage with only the valid entries, so this path prunes expired coupons
		// as well.
		Entry[] entries = session.getSavedEntries();
		feedEntries(entries);
		if (listener != null)
			listener.onReloaded(this);
		notifyDataSetChanged();
	}

	private void feedEntries(Entry[] entries) {
		// 保存する有効なデータ
		ArrayList<Entry> validEntries = new ArrayList<CouponRecords.Entry>();

		for (Entry recentEntry : entries) {
			// 有効期限のチェック
			Date expireDate = TLDateMapper.getDate(getContext(), recentEntry.expire_date);
			// An expire_date that TLDateMapper cannot turn into a Date is dropped, as is one not
			// later than the current time.
			if (expireDate != null && expireDate.getTime() > System.currentTimeMillis()) {
				addItem(new CouponItem(getContext(), recentEntry.id, recentEntry.title, recentEntry.subtitle, recentEntry.expire_date_begin, recentEntry.expire_date, recentEntry.thumbnailURL, recentEntry.imageURL, recentEntry.description));
				validEntries.add(recentEntry);
			}
		}

		// 有効なデータのみ保存
		session.saveEntries(validEntries);
	}

	@Override
	public void setData(int tag, Object object) {

		if (tag == TAG_COUPON_LIST) {
			// Results for this tag are cast to CouponRecords; other tags are ignored.
			CouponRecords records = (CouponRecords) object;

			// 前回のデータを取得
			Entry[] prevEntries = session.getSavedEntries();

			// 最新のデータを取得(APIのレスポンス)
			Entry[] recentEntries = records.entry;

			// マージ
			Entry[] entries = (Entry[]) TLUtility.mergeArray(recentEntries, prevEntries);

			// フィード
			feedEntries(entries);

			// IDの保存
			session.saveMaxId(records.max_sequence);

			if (listener != null)
				listener.onReloaded(this);

			notifyDataSetChanged();
		}
	}

	@Override
	public void setException(int tag, Exception e) {
	}

	@Override
	public boolean onItemClick(View view, int position, long id, TLItem item) {
		CouponItem coupon = (CouponItem) item;
		Intent intent = new Intent(getContext(), CouponItemActivity.class);
		// The id extra's key comes from a string resource, while the other keys are literals; the
		// opened screen reads the values under these same keys.
		intent.putExtra(getContext().getString(R.string.coupon_number), coupon.id);
		intent.putExtra("coupon_image_url", coupon.imageURL);
		intent.putExtra("coupon_description", coupon.description);
		intent.putExtra("CouponItemActivity.extra_title", coupon.title);
		getContext().startActivity(intent);
		return true;
	}

	public interface OnReloadedListener {
		public abstract void onReloaded(CouponListView listView);
	}

}
