package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation: one position fix and its address text. */
public class BDLocation {

	double latitude, longitude;
	float radius;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** The address, or null when Android's Geocoder gives none. */
	public String getAddrStr() {
		return addrStr;
	}
}
