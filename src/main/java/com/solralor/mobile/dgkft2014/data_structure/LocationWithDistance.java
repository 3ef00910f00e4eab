package com.solralor.mobile.dgkft2014.data_structure;

import com.solralor.mobile.LocationLink;

/**
 * A location link of a map together with its distance to the tapped point.
 */
public class LocationWithDistance {

	private LocationLink currentLocation;
	private double currentDistance;

	/**
	 * Both values are fixed here, so a new tapped point needs a new instance.
	 */
	public LocationWithDistance(LocationLink currentLocation, double currentDistance) {
		this.currentLocation = currentLocation;
		this.currentDistance = currentDistance;
	}

	public LocationLink getCurrentLocation() {
		return currentLocation;
	}

	public double getCurrentDistance() {
		return currentDistance;
	}
}
