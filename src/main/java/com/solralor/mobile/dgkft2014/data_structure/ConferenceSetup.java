package com.solralor.mobile.dgkft2014.data_structure;

/**
 * Setup of this conference app: the login state and where the conference data comes from.
 */
public class ConferenceSetup {

	/** Set by the login dialog once the password was accepted. */
	public static boolean login = false;

	/**
	 * Base address of the conference data server. DataImporter requests each entity kind as
	 * SERVER_URL + kind + "?since=" + last update (epoch seconds).
	 */
	public static final String SERVER_URL = "http://data.dgkft2014-conference.example/api/";

}
