/*
 * Lays out up to capacity album thumbnails side by side in one list row and reports taps through
 * its own listener interface. The constructor checks the entry count and derives a square cell
 * size from the screen width. getViewElement builds capacity holder cells in code, each stacking a
 * thumbnail and a hidden white flash view, and makeView binds entries to the first cells. A tap on
 * a thumbnail reaches onClick, which reads the Item stored on that view under key_entry and
 * forwards it to the listener set through setOnClickListener.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbelio.R;
import com.dalbelio.views.TLAsyncImageView;

import java.util.ArrayList;

public class AlbumListItem extends TLItem implements View.OnClickListener {
	private static final int FADE_OUT_DURATION = 1000;

	public interface OnClickListener {
		void onClick(Item entry, View view);
	}

	public static class Item {
		public String	id;
		public String	imageUrl;
		public Object	tag;

		public Item(String id, String imageUrl) {
			this.id = id;
			this.imageUrl = imageUrl;
		}

		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}

	public class AlbumListElement implements ViewElement {
		public ArrayList<RelativeLayout>	holders;
		public ArrayList<TLAsyncImageView>	images;
		public ArrayList<View>				flashViews;

		public AlbumListElement() {
			images = new ArrayList<TLAsyncImageView>();
			holders = new ArrayList<RelativeLayout>();
			flashViews = new ArrayList<View>();
		}
	}

	private LinearLayout.LayoutParams	holderParams;
	private RelativeLayout.LayoutParams	imageParams;
	private int							padding;
	private int							halfPadding;
	private int							capacity;
	private ArrayList<Item>				entries;
	private AlbumListElement			viewElement;
	private OnClickListener				listener;

	public AlbumListItem(Context context, int padding, int capacity, ArrayList<Item> entries) {
		super(context);

		// More entries than cells could never be shown, so construction fails with a
		// RuntimeException instead of dropping items.
		if (entries.size() > capacity) {
			throw new RuntimeException("AlbumListItem: exceed capacity");
		}

		this.padding = padding;
		// Each holder is padded by half the padding on every side, so two neighbouring holders
		// together leave about one full padding between their images; integer division makes
		// padding 5 give 2 per side.
		this.halfPadding = padding / 2;
		this.entries = entries;
		this.capacity = capacity;

		int width = context.getResources().getDisplayMetrics().widthPixels / capacity;
		// Each cell gets an equal share of the screen width minus one padding. For example, a
		// 1080-pixel screen with padding 12 and capacity 3 gives (1080 - 12) / 3 = 356 pixels per
		// side, and integer division drops any remainder.
		int imageSize = (context.getResources().getDisplayMetrics().widthPixels - padding) / capacity;

		holderParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
	}

	public Item getItem(int position) {
		return entries.get(position);
	}

	@Override
	public int getLayoutId() {
		return R.layout.row_album_list;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		AlbumListElement element = new AlbumListElement();

		LinearLayout albumItem = (LinearLayout) convertView.findViewById(R.id.album_item);

		for (int i = 0; i < capacity; i++) {
			RelativeLayout holderView = new RelativeLayout(getContext());
			holderView.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
			albumItem.addView(holderView, holderParams);

			element.holders.add(holderView);

			TLAsyncImageView image = new TLAsyncImageView(getContext());
			image.setBackgroundColor(Color.WHITE);
			image.setDefaultImageResource(R.drawable.default_image4);
			image.setOnTouchDarken(true);
			holderView.addView(image, imageParams);

			element.images.add(image);

			// The flash view is added after the image in the same holder, so it draws on top of it
			// at the same size; it starts GONE and makeView hides it again on every bind.
			View flashView = new View(getContext());
			flashView.setBackgroundColor(Color.WHITE);
			holderView.addView(flashView, imageParams);
			flashView.setVisibility(View.GONE);
			element.flashViews.add(flashView);
		}

		return element;
	}

	@Override
	public View makeView(int position, View convertView, ViewElement viewElement) {
		this.viewElement = (AlbumListElement) viewElement;
		convertView.setClickable(true);
		convertView.setFocusable(true);

		for (int i = 0; i < capacity; i++) {
			TLAsyncImageView image = this.viewElement.images.get(i);
			this.viewElement.flashViews.get(i).setVisibility(View.GONE);

			// Cells past the last entry become INVISIBLE rather than GONE, so they still take
			// their space and the other thumbnails keep their width. Their click listener is also
			// removed.
			if (i >= entries.size()) {
				image.setOnClickListener(null);
				image.setVisibility(View.INVISIBLE);
				continue;
			}

			image.setClickable(true);
			image.setOnClickListener(this);
			image.setVisibility(View.VISIBLE);

			final Item entry = entries.get(i);
			image.setUrl(entry.imageUrl);
			image.setTag(R.id.key_entry, entry);
		}

		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onClick((Item) view.getTag(R.id.key_entry), view);
		}
	}
}
