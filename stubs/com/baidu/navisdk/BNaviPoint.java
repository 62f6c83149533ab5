package com.baidu.navisdk;

/** Stand-in for the navigation SDK's route point. */
public class BNaviPoint {
	public enum CoordinateType {
		BD09_MC
	}

	final double longitude;
	final double latitude;
	final String name;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}
}
