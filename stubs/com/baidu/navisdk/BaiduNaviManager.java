package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the navigation SDK's manager. There is no route engine or map renderer here:
 * launchNavigator hands the route on in the Bundle, and the navigator's view is a text of that route.
 */
public class BaiduNaviManager {
	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager sInstance = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return sInstance;
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int strategy,
			boolean isGPSNav, int mode, OnStartNavigationListener listener) {
		Bundle route = new Bundle();
		route.putDouble("start_x", start.longitude);
		route.putDouble("start_y", start.latitude);
		route.putString("start_name", start.name);
		route.putDouble("end_x", end.longitude);
		route.putDouble("end_y", end.latitude);
		route.putString("end_name", end.name);
		route.putInt("strategy", strategy);
		route.putBoolean("gps", isGPSNav);
		route.putInt("mode", mode);
		listener.onJumpToNavigator(route);
	}

	public View createNavigatorView(Activity activity, Bundle route) {
		TextView view = new TextView(activity);
		view.setText("导航：(" + route.getDouble("start_y") + ", " + route.getDouble("start_x") + ") → ("
				+ route.getDouble("end_y") + ", " + route.getDouble("end_x") + ")");
		return view;
	}
}
