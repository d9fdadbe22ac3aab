package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. The stand-in LocationClient always gives
 * one fix, from GPS or network, in Android's coordinates, with its address; these settings change
 * nothing.
 */
public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}
}
