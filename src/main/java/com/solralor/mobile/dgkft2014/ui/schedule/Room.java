package com.solralor.mobile.dgkft2014.ui.schedule;

import java.util.ArrayList;

import com.solralor.mobile.SessionEvent;

/**
 * A room of the schedule grid (one column or row) with the sessions held in it.
 */
public class Room {

	String name;
	/**
	 * Created with the room and returned itself by getSessions, so callers add sessions to it
	 * directly.
	 */
	private ArrayList<SessionEvent> sessions = new ArrayList<SessionEvent>();

	public Room() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<SessionEvent> getSessions() {
		return sessions;
	}
}
