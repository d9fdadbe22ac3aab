package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre or a new zoom (the other part kept). */
public class MapStatusUpdate {

	final LatLng target; // null: keep the centre
	final float zoom; // NaN: keep the zoom

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, Float.isNaN(zoom) ? status.zoom : zoom);
	}
}
