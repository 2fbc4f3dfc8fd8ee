// Stand-in for a map renderer (no map library is served): a plain view that places and labels
// markers by their coordinates on a flat projection, without map tiles.
package com.dalbelio.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws each marker at its latitude/longitude (microdegrees) around the centre, scaled so that
 * every marker fits in the view.
 */
public class MarkerMapView extends View {
	private static final int DEFAULT_SPAN_E6 = 10000;

	private static class Marker {
		int latitudeE6;
		int longitudeE6;
		String label;
	}

	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private Integer centerLatitudeE6;
	private Integer centerLongitudeE6;
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint();

	public MarkerMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
		markerPaint.setColor(Color.rgb(0xd0, 0x30, 0x30));
		centerPaint.setColor(Color.rgb(0x20, 0x50, 0xc0));
		labelPaint.setColor(Color.rgb(0x22, 0x22, 0x22));
		labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		gridPaint.setColor(Color.rgb(0xc8, 0xd4, 0xc0));
	}

	public void addMarker(int latitudeE6, int longitudeE6, String label) {
		Marker marker = new Marker();
		marker.latitudeE6 = latitudeE6;
		marker.longitudeE6 = longitudeE6;
		marker.label = label;
		markers.add(marker);
		invalidate();
	}

	/** Without a centre, the view centres on the middle of the markers. */
	public void setCenter(int latitudeE6, int longitudeE6) {
		centerLatitudeE6 = latitudeE6;
		centerLongitudeE6 = longitudeE6;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(width * i / 4f, 0, width * i / 4f, height, gridPaint);
			canvas.drawLine(0, height * i / 4f, width, height * i / 4f, gridPaint);
		}
		if (markers.isEmpty()) return;

		long minLat = Long.MAX_VALUE, maxLat = Long.MIN_VALUE, minLng = Long.MAX_VALUE, maxLng = Long.MIN_VALUE;
		for (Marker m : markers) {
			minLat = Math.min(minLat, m.latitudeE6);
			maxLat = Math.max(maxLat, m.latitudeE6);
			minLng = Math.min(minLng, m.longitudeE6);
			maxLng = Math.max(maxLng, m.longitudeE6);
		}
		long centerLat = centerLatitudeE6 != null ? centerLatitudeE6 : (minLat + maxLat) / 2;
		long centerLng = centerLongitudeE6 != null ? centerLongitudeE6 : (minLng + maxLng) / 2;
		// Half spans reaching the farthest marker from the centre on each axis.
		long spanLat = Math.max(DEFAULT_SPAN_E6, Math.max(maxLat - centerLat, centerLat - minLat));
		long spanLng = Math.max(DEFAULT_SPAN_E6, Math.max(maxLng - centerLng, centerLng - minLng));
		float margin = Math.min(width, height) / 8f;
		float scale = Math.min((width / 2f - margin) / spanLng, (height / 2f - margin) / spanLat);

		// The marker at the centre is drawn last, on top, in its own colour, and labelled first.
		ArrayList<Marker> order = new ArrayList<Marker>(markers);
		Marker centerMarker = null;
		for (Marker m : markers) {
			if (centerLatitudeE6 != null && m.latitudeE6 == centerLat && m.longitudeE6 == centerLng) centerMarker = m;
		}
		if (centerMarker != null) {
			order.remove(centerMarker);
			order.add(centerMarker);
		}
		float radius = 6 * getResources().getDisplayMetrics().density;
		float[] xs = new float[order.size()];
		float[] ys = new float[order.size()];
		for (int i = 0; i < order.size(); i++) {
			Marker m = order.get(i);
			xs[i] = width / 2f + (m.longitudeE6 - centerLng) * scale;
			ys[i] = height / 2f - (m.latitudeE6 - centerLat) * scale;
			canvas.drawCircle(xs[i], ys[i], radius, m == centerMarker ? centerPaint : markerPaint);
		}
		// A label that would overlap one already drawn is left out.
		ArrayList<RectF> drawn = new ArrayList<RectF>();
		for (int i = order.size() - 1; i >= 0; i--) {
			String label = order.get(i).label;
			if (label == null) continue;
			float labelWidth = labelPaint.measureText(label);
			// Labels point inwards, so markers near the right edge keep theirs on the screen.
			float left = xs[i] > width / 2f ? xs[i] - radius * 1.5f - labelWidth : xs[i] + radius * 1.5f;
			RectF rect = new RectF(left, ys[i] - labelPaint.getTextSize(), left + labelWidth, ys[i] + radius);
			boolean overlaps = false;
			for (RectF other : drawn) {
				if (RectF.intersects(rect, other)) overlaps = true;
			}
			if (overlaps) continue;
			drawn.add(rect);
			canvas.drawText(label, left, ys[i] + radius / 2, labelPaint);
		}
	}
}
