// Stand-in for ViewFlow's org.taptwo.android.widget.ViewFlow (not served by any registry), written
// from its callers.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows the adapter's views as full-width pages side by side, one at a time. The pages follow a
 * horizontal drag; a swipe (a drag over a quarter of the width, or a fling) then shows the next or
 * previous page, a shorter drag returns to the current one. Page changes take effect at once, with
 * no animation, so the shown page never depends on frames being drawn.
 */
public class ViewFlow extends ViewGroup {
	private final int touchSlop;
	private final int minFlingVelocity;
	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private int currentPage;
	private float downX;
	private long downTime;
	private int downScrollX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public int getSelectedItemPosition() {
		return currentPage;
	}

	public void setSelection(int position) {
		currentPage = clamp(position);
		scrollTo(currentPage * getWidth(), 0);
		updateIndicator();
	}

	private int getPageCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private int clamp(int position) {
		return Math.max(0, Math.min(position, getPageCount() - 1));
	}

	/** Makes one page per adapter item and keeps the selection within the pages. */
	private void rebuild() {
		// Every adapter item gets a view at once; ViewFlow keeps views only for a side buffer of
		// pages around the current one.
		removeAllViews();
		for (int i = 0; i < getPageCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		setSelection(currentPage);
	}

	private void updateIndicator() {
		if (indicator != null) {
			indicator.onSwitched(currentPage, getPageCount());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (!dragging) {
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = dragging || Math.abs(event.getX() - downX) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging = dragging || Math.abs(event.getX() - downX) > touchSlop;
			if (dragging) {
				scrollTo(downScrollX - (int) (event.getX() - downX), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			long duration = Math.max(1, event.getEventTime() - downTime);
			boolean fling = Math.abs(dx) > touchSlop && Math.abs(dx) * 1000 / duration > minFlingVelocity;
			int position = currentPage;
			if (dragging && (fling || Math.abs(dx) > getWidth() / 4)) {
				position = dx < 0 ? currentPage + 1 : currentPage - 1;
			}
			dragging = false;
			setSelection(position);
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			setSelection(currentPage);
			return true;
		}
		return false;
	}

	private void startTouch(MotionEvent event) {
		downX = event.getX();
		downTime = event.getEventTime();
		downScrollX = getScrollX();
		dragging = false;
	}
}
