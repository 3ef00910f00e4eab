package com.solralor.mobile.dgkft2014.data_structure;

/**
 * An info row of a session or presentation. The type says what the row is (0 title or code,
 * 1 room/map, 2 abstract, 99 outline); the output is the text shown.
 */
public class EventInfo {

	private int type;
	private String output;

	/**
	 * Both values are fixed here; the class has no setters.
	 */
	public EventInfo(int type, String output) {
		this.type = type;
		this.output = output;
	}

	public int getType() {
		return type;
	}

	public String getOutput() {
		return output;
	}
}
