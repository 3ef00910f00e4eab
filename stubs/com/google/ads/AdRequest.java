/*
 * Stand-in for com.google.ads.AdRequest (an ad service), outside code that no registry serves:
 * a plain stand-in with only the members the app uses.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		/**
		 * The real enum also has INVALID_REQUEST, NO_FILL and INTERNAL_ERROR.
		 */
		NETWORK_ERROR
	}

	public AdRequest() {
	}
}
