package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/** Stand-in for the navigation SDK's popup over the map: a text placed at its point. */
public class b {
	private final TextView view;
	private BNMapController mapController;
	private GeoPoint point;

	public b(Activity activity) {
		view = new TextView(activity);
		view.setVisibility(View.GONE);
	}

	public void a(boolean isDayStyle) {
		view.setBackgroundColor(isDayStyle ? 0xFFFFFFFF : 0xFF263238);
		view.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
	}

	public void a(BNMapController controller) {
		mapController = controller;
	}

	public View d() {
		return view;
	}

	public void a(GeoPoint geoPt, String title, String subTitle, int iconId, boolean clickable,
			View.OnClickListener listener) {
		point = geoPt;
		int[] pos = mapController.getScreenPosByGeoPos(geoPt);
		view.setX(pos[0]);
		view.setY(pos[1]);
		view.setText(title);
		view.setVisibility(View.VISIBLE);
	}

	public boolean b() {
		return view.getVisibility() == View.VISIBLE;
	}

	public void c() {
		view.setVisibility(View.GONE);
	}

	public GeoPoint a() {
		return point;
	}
}
