/*
 * Plain holder for one latitude and longitude pair as doubles.
 */
package com.taltanix.qianxun.utils.gps;

///经纬度
public class GpsBean {

	public double lat;
	public double lng;

}
