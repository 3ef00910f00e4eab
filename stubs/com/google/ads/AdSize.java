/*
 * Stand-in for com.google.ads.AdSize (an ad service), outside code that no registry serves:
 * a plain stand-in with only the size the app uses.
 */
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
