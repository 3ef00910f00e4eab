package com.solralor.mobile.dgkft2014.ui.schedule;

/**
 * Width of the time scale (the row header column) of the schedule grid, in dip.
 */
public enum RowScale {
	/**
	 * The only width, so the time column is always 60 dip.
	 */
	ROW_SMALL(60);

	private final int value;

	private RowScale(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
