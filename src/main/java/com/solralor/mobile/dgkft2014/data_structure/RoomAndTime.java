package com.solralor.mobile.dgkft2014.data_structure;

/**
 * The room name and the time string of a session or presentation, shown as given.
 */
public class RoomAndTime {

	private String room;
	private String time;

	/**
	 * Both strings are stored as given and never parsed.
	 */
	public RoomAndTime(String room, String time) {
		this.room = room;
		this.time = time;
	}

	public String getRoom() {
		return room;
	}

	public String getTime() {
		return time;
	}
}
