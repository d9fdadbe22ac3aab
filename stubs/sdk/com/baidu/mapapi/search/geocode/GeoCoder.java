package com.baidu.mapapi.search.geocode;

import java.io.IOException;
import java.util.List;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCoder. reverseGeoCode asks Android's Geocoder (the one
 * SDKInitializer.getGeocoder gives for the context given to SDKInitializer) and reports on the main
 * thread, after the call returns: NO_ERROR with the point and its address, or RESULT_NOT_FOUND when
 * Geocoder gives no address.
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		handler.post(new Runnable() {
			public void run() {
				if (listener == null) {
					return; // destroyed
				}
				String address = null;
				try {
					List<Address> list = SDKInitializer.getGeocoder(SDKInitializer.getContext())
							.getFromLocation(point.latitude, point.longitude, 1);
					if (list != null && !list.isEmpty()) {
						Address a = list.get(0);
						address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
					}
				} catch (IOException e) {
				}
				listener.onGetReverseGeoCodeResult(address != null
						? new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, address)
						: new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null));
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
