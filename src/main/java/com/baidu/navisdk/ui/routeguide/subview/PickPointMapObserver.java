/*
 * Map observer that passes each single-tap MotionEvent unchanged to handleSingleClick on its u,
 * implementing only onSingleTap and keeping no other state.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * 选点页的地图观察者：单击地图时选点
 */
class PickPointMapObserver implements BNMapObserver {
	private final u pickPointView;

	PickPointMapObserver(u pickPointView) {
		this.pickPointView = pickPointView;
	}

	@Override
	public void onSingleTap(MotionEvent event) {
		pickPointView.handleSingleClick(event);
	}
}
