package com.solralor.mobile.dgkft2014.ui.schedule;

/**
 * Width of one room column of the schedule grid, in dip.
 */
public enum ColumnScale {
	/**
	 * Values are dip; at density 1.5 a medium column is 300 pixels.
	 */
	COLUMN_SMALL(150),
	COLUMN_MEDIUM(200),
	COLUMN_LARGE(250);

	private final int value;

	private ColumnScale(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
