package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (centre and zoom, the markers
 * added) and its click and touch listeners. Changes redraw the view.
 */
public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView view;
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f); // 北京
	final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	OnMapClickListener clickListener;
	OnMapTouchListener touchListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** The map's centre and zoom (the tests read them through this). */
	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.invalidate();
	}

	/** The stand-in does not animate: same as setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add((MarkerOptions) options);
		view.invalidate();
	}

	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		// the plain map shows no location layer
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}
}
