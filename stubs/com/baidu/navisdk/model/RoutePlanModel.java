package com.baidu.navisdk.model;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the navigation SDK's route plan: its via points and its end point. */
public class RoutePlanModel {
	public static class PointSelectNode {
		public int from;

		public void setFrom(int from) {
			this.from = from;
		}
	}

	private final PointSelectNode pointSelectNode = new PointSelectNode();
	public final List<GeoPoint> viaPoints = new ArrayList<GeoPoint>();
	public GeoPoint endPoint;

	public PointSelectNode getPointSelectNode() {
		return pointSelectNode;
	}
}
