/*
 * Application that stores itself in a static field for getInstance() and, from onCreate on, tracks
 * the device position in selfLat and selfLng from every enabled location provider. getInstance()
 * returns null until onCreate has run, and both coordinates stay 0 until a first fix arrives. user
 * is left null here and is only a shared slot for the latest login.
 */
package com.dorvivex.jjs;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.dorvivex.jjs.entity.UserBean;

public class BaseApplication extends Application {
	private static BaseApplication instance;
	/** 最近登录的用户 */
	public UserBean user;
	/** 当前位置 */
	public double selfLat;
	public double selfLng;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LocationListener listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				selfLat = location.getLatitude();
				selfLng = location.getLongitude();
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getProviders(true)) {
			// Updates come at most every 10000 ms and only after 10 m of movement. The last-known
			// fix fills the fields at once, and with several providers the last one in the list
			// that has a fix wins until the next update.
			lm.requestLocationUpdates(provider, 10000, 10, listener);
			Location last = lm.getLastKnownLocation(provider);
			if (last != null) {
				listener.onLocationChanged(last);
			}
		}
	}
}
