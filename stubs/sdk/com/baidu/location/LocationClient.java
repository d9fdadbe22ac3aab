package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu location SDK's LocationClient. start() gives one fix from Android's
 * LocationManager: the last known GPS, else network, location; when there is none it waits for the
 * first update of either provider. The fix goes to the registered listeners on the main thread as a
 * BDLocation, with the address from Android's Geocoder (the one SDKInitializer.getGeocoder gives) when
 * it has one.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationManager manager;
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			manager.removeUpdates(this);
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last != null) {
			final Location fix = last;
			handler.post(new Runnable() {
				public void run() {
					deliver(fix);
				}
			});
		} else {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, updates, Looper.getMainLooper());
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updates, Looper.getMainLooper());
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(updates);
	}

	private void deliver(Location fix) {
		if (!started) {
			return;
		}
		started = false; // one fix only
		BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.radius = fix.getAccuracy();
		try {
			List<Address> list = SDKInitializer.getGeocoder(context)
					.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				location.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
			}
		} catch (IOException e) {
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
