package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's BitmapDescriptor: here only the drawable resource id of a marker. */
public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
