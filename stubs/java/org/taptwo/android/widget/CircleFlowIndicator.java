// Stand-in for ViewFlow's org.taptwo.android.widget.CircleFlowIndicator (not served by any
// registry), written from its callers.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewFlow: the current page's dot is filled, the others are outlines.
 */
public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int position;
	private int count;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		// Radius and colours are not read from attrs, unlike ViewFlow's indicator, which takes
		// them from XML attributes.
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(radius / 3);
	}

	/** The fill colour of the current dot and the outline colour of the others. */
	public void setColor(int activeColor, int inactiveColor) {
		activePaint.setColor(activeColor);
		inactivePaint.setColor(inactiveColor);
		invalidate();
	}

	/** Called by the ViewFlow when its page or its page count changes. */
	void onSwitched(int position, int count) {
		// The dot moves only on page changes; ViewFlow's indicator follows the scroll during a
		// drag.
		this.position = position;
		this.count = count;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		float left = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == position ? activePaint : inactivePaint);
		}
	}
}
