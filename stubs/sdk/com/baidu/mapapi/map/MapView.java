package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView. It draws a plain placeholder: a background colour and
 * each marker as a small coloured circle, placed by a linear projection around the map centre
 * (360 / (256 * 2^zoom) degrees per pixel). Every touch goes to the map's OnMapTouchListener; a tap
 * calls its OnMapClickListener with the LatLng under the finger. (A ViewGroup, as the callers ask it
 * to requestDisallowInterceptTouchEvent.)
 */
public class MapView extends FrameLayout {

	private static final int[] MARKER_COLORS = { 0xffe53935, 0xff1e88e5, 0xff43a047, 0xfffb8c00 };

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(0xffe8e4d8);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, map.status.zoom));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		double dpp = degreesPerPixel();
		float radius = 8 * getResources().getDisplayMetrics().density;
		for (MarkerOptions marker : map.overlays) {
			float x = (float) (getWidth() / 2.0 + (marker.position.longitude - map.status.target.longitude) / dpp);
			float y = (float) (getHeight() / 2.0 - (marker.position.latitude - map.status.target.latitude) / dpp);
			paint.setColor(MARKER_COLORS[(marker.icon.resId & 0x7fffffff) % MARKER_COLORS.length]);
			canvas.drawCircle(x, y, radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(ev.getX() - downX) <= slop && Math.abs(ev.getY() - downY) <= slop
					&& map.clickListener != null) {
				double dpp = degreesPerPixel();
				map.clickListener.onMapClick(new LatLng(
						map.status.target.latitude - (ev.getY() - getHeight() / 2.0) * dpp,
						map.status.target.longitude + (ev.getX() - getWidth() / 2.0) * dpp));
			}
			break;
		}
		return true;
	}
}
