package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

/** Stand-in for the navigation SDK's map observer. */
public interface BNMapObserver {
	void onSingleTap(MotionEvent event);
}
