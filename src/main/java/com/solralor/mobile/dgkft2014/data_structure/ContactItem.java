package com.solralor.mobile.dgkft2014.data_structure;

/**
 * One contact row: the type is the localized category label (mail, phone, web, ...), the outline
 * the value shown under it.
 */
public class ContactItem {

	private String type;
	private String outline;
	private int iconId;

	/**
	 * Until the setters run, type and outline are null and iconId is 0.
	 */
	public ContactItem() {
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
}
