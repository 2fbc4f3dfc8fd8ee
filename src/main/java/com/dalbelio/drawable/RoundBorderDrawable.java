/*
 * Draws the same rounded shape twice, first filled with the given colour and then stroked with
 * borderPaint, so the border always lies on top of the fill.
 */
package com.dalbelio.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import com.dalbelio.configuration.Theme;

/**
 * A rounded rectangle filled with one colour and outlined with a thin translucent border.
 */
public class RoundBorderDrawable extends ShapeDrawable {
	private static final float RADIUS = 8;

	private Paint borderPaint;

	/**
	 * Filled with the theme's content background.
	 */
	public RoundBorderDrawable() {
		// Reads Theme.contentBackground once, at construction; a later Theme change does not
		// recolour this drawable.
		this(Theme.contentBackground);
	}

	public RoundBorderDrawable(int color) {
		// Eight radii give an x and y pair for each corner; the null inset and inner radii make
		// the shape solid.
		super(new RoundRectShape(new float[] { RADIUS, RADIUS, RADIUS, RADIUS,
				RADIUS, RADIUS, RADIUS, RADIUS }, null, null));
		getPaint().setColor(color);
		getPaint().setAntiAlias(true);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		// Black at alpha 0x40, so the border only darkens what lies beneath it.
		borderPaint.setColor(0x40000000);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		shape.draw(canvas, paint);
		shape.draw(canvas, borderPaint);
	}
}
