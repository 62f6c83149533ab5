package com.baidu.navisdk.ui.routeguide.model;

/** Stand-in for the route guide's state: what a picked point is for (1 via point, 2 end point). */
public class RGCacheStatus {
	public static int sPickPointType = 0;
}
