package com.quatenia.util;

/**
 * Calculates the distance between two points for a user-specified unit of
 * measurement.
 */
public class DistanceCalculator {

	private static double toRadians(double degrees) {
		return degrees * Math.PI / 180;
	}

	private static double toDegrees(double degrees) {
		return degrees * 180 / Math.PI;
	}

	/**
	 * Uses the spherical law of cosines. 'K' gives kilometres, 'N' nautical miles, and any other
	 * unit statute miles.
	 */
	public static double distance(double lat1, double lon1, double lat2,
			double lon2, char unit) {
		
		double theta = lon1 - lon2;
		double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2))
				+ Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2))
				* Math.cos(toRadians(theta));
		// Rounding can push the cosine just outside [-1, 1]
		dist = Math.max(-1.0, Math.min(1.0, dist));
		dist = Math.acos(dist);
		dist = toDegrees(dist);
		// Converts degrees to nautical miles (60 per degree), then to statute miles. One degree is
		// about 69.09 miles, or 111.19 km.
		dist = dist * 60 * 1.1515;
		
		if (unit == 'K') {
			dist = dist * 1.609344;
		} else if (unit == 'N') {
			dist = dist * 0.8684;
		}
		
		return (dist);
		
	}

}
