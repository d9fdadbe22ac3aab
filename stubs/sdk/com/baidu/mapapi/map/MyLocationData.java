package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationData: the device position for the location layer. The
 * stand-in map shows no location layer, so nothing is kept.
 */
public class MyLocationData {

	public static class Builder {

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
