package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/** Stand-in for the route guide's route changes: it edits the route plan model. */
public class b {
	private static final b sInstance = new b();

	public static b a() {
		return sInstance;
	}

	/** 添加途经点 */
	public void a(GeoPoint point) {
		model().viaPoints.add(point);
	}

	/** 设置终点 */
	public void b(GeoPoint point) {
		model().endPoint = point;
	}

	private RoutePlanModel model() {
		return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	}
}
