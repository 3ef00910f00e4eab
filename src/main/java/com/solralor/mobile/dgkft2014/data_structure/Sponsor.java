package com.solralor.mobile.dgkft2014.data_structure;

/**
 * A sponsor banner: the sponsor's name and the file name of its banner picture.
 */
public class Sponsor {

	private String name;
	private String picID;

	/**
	 * Both values are fixed here; picID holds a file name.
	 */
	public Sponsor(String name, String picID) {
		this.name = name;
		this.picID = picID;
	}

	public String getName() {
		return name;
	}

	public String getPicID() {
		return picID;
	}
}
