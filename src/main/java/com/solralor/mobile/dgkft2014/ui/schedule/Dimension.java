package com.solralor.mobile.dgkft2014.ui.schedule;

/**
 * Width and height of a session item on the schedule grid.
 */
public class Dimension {

	private int width;
	private int height;

	/**
	 * Width and height stay 0 until they are set.
	 */
	public Dimension() {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
