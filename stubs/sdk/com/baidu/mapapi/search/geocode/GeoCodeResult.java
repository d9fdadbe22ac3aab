package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (address to point). The callers only receive it;
 * nothing asks the stand-in GeoCoder for one, so none is made.
 */
public class GeoCodeResult extends SearchResult {

	private LatLng location;
	private String address;

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}
}
