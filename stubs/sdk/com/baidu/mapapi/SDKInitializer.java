package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: it keeps the application context, which the
 * stand-in GeoCoder needs, and (not in the real SDK) the one Android Geocoder that the stand-in
 * GeoCoder and LocationClient ask for addresses, so that tests can give it addresses through
 * Robolectric's ShadowGeocoder: shadowOf(SDKInitializer.getGeocoder(app)).setFromLocation(...).
 */
public class SDKInitializer {

	private static Context context;
	private static Geocoder geocoder;
	private static Context geocoderContext;

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext();
	}

	/** Not in the real SDK: the context given to initialize (null before). */
	public static Context getContext() {
		return context;
	}

	/** Not in the real SDK: the Geocoder for this context's application (a new one for a new application). */
	public static synchronized Geocoder getGeocoder(Context anyContext) {
		Context app = anyContext.getApplicationContext();
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app);
			geocoderContext = app;
		}
		return geocoder;
	}
}
