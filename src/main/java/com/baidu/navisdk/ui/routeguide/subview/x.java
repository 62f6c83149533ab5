package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * 选点页的地图观察者：单击地图时选点
 */
class x implements BNMapObserver {
	private final u a;

	x(u view) {
		a = view;
	}

	@Override
	public void onSingleTap(MotionEvent event) {
		a.a(event);
	}
}
