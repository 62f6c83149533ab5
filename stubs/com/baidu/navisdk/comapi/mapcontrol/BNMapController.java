package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the navigation SDK's map controller. No map is drawn: the map is its centre, its scale
 * (map units a pixel) and the screen's size, and the host hands the taps on the map to onSingleTap.
 */
public class BNMapController {
	private static final BNMapController sInstance = new BNMapController();
	private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();
	public GeoPoint centre = new GeoPoint(0, 0);
	public int scale = 1;
	public int width;
	public int height;

	public static BNMapController getInstance() {
		return sInstance;
	}

	public BNMapController getMapController() {
		return this;
	}

	public void addObserver(BNMapObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void deleteObserver(BNMapObserver observer) {
		observers.remove(observer);
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint(centre.getLongitudeE6() + (x - width / 2) * scale,
				centre.getLatitudeE6() - (y - height / 2) * scale);
	}

	public int[] getScreenPosByGeoPos(GeoPoint point) {
		return new int[] { width / 2 + (point.getLongitudeE6() - centre.getLongitudeE6()) / scale,
				height / 2 - (point.getLatitudeE6() - centre.getLatitudeE6()) / scale };
	}

	public void onSingleTap(MotionEvent event) {
		for (BNMapObserver observer : new ArrayList<BNMapObserver>(observers)) {
			observer.onSingleTap(event);
		}
	}
}
