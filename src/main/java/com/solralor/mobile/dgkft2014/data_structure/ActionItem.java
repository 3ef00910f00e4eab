package com.solralor.mobile.dgkft2014.data_structure;

/**
 * An action row on a details screen (share, export, ...). The id tells the click handler which
 * action to run; the logo names the icon of the row.
 */
public class ActionItem {

	private int id;
	private String title;
	private String logo;

	/**
	 * Fields start unset: id is 0 and title and logo are null until the setters fill them.
	 */
	public ActionItem() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
