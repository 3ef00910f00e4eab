package com.solralor.mobile.dgkft2014.ui.schedule;

/**
 * Start and end of a session as hours and minutes of the day.
 */
public class DateContainer {

	private int startHour;
	private int endHour;
	private int startMinute;
	private int endMinute;

	/**
	 * Both hours come first, then both minutes: 9:30 to 10:15 is (9, 10, 30, 15).
	 */
	public DateContainer(int startHour, int endHour, int startMinute, int endMinute) {
		this.startHour = startHour;
		this.endHour = endHour;
		this.startMinute = startMinute;
		this.endMinute = endMinute;
	}

	public int getStartHour() {
		return startHour;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getEndMinute() {
		return endMinute;
	}
}
