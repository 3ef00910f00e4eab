package com.solralor.mobile.dgkft2014.ui.schedule;

/**
 * Extent of one hour on the schedule grid (and of a room row or the header), in dip.
 */
public enum RateScale {
	/**
	 * At RATE_SMALL one hour is 60 dip, so 90 minutes take 90 dip.
	 */
	RATE_SMALL2(50),
	RATE_SMALL(60),
	RATE_MEDIUM(100);

	private final int value;

	private RateScale(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
