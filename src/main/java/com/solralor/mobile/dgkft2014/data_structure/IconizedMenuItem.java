package com.solralor.mobile.dgkft2014.data_structure;

/**
 * A side menu entry with a title, a drawable resource id as icon and an ID the click handler acts
 * on (a day index, or -2 for the schedule/session list entry).
 */
public class IconizedMenuItem {

	private String title;
	private int icon;
	private int ID;

	/**
	 * Title, icon and ID are set once and cannot change afterwards.
	 */
	public IconizedMenuItem(String title, int icon, int ID) {
		this.title = title;
		this.icon = icon;
		this.ID = ID;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public int getID() {
		return ID;
	}
}
