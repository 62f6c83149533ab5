/*
 * Great-circle distance in metres by the haversine formula on a sphere of radius 6378137 m. For
 * example, 0.01° of latitude at equal longitude gives 0.01·π/180 ≈ 1.745e-4 rad, about 1113 m.
 */
package com.dorvivex.jjs.tools;

public class GPSUtils {
	/** 地球半径(米) */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两个经纬度之间的球面距离(米)
	 */
	public static double gps2m(double latA, double lngA, double latB, double lngB) {
		double radLatA = Math.toRadians(latA);
		double radLatB = Math.toRadians(latB);
		double a = radLatA - radLatB;
		double b = Math.toRadians(lngA) - Math.toRadians(lngB);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLatA) * Math.cos(radLatB) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
