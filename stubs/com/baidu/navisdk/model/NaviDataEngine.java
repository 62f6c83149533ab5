package com.baidu.navisdk.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the navigation SDK's store of models, by name. */
public class NaviDataEngine {
	private static final NaviDataEngine sInstance = new NaviDataEngine();
	private final Map<String, Object> models = new HashMap<String, Object>();

	private NaviDataEngine() {
		models.put("RoutePlanModel", new RoutePlanModel());
	}

	public static NaviDataEngine getInstance() {
		return sInstance;
	}

	public Object getModel(String name) {
		return models.get(name);
	}
}
