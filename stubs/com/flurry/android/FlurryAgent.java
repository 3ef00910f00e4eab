/*
 * Stand-in for com.flurry.android.FlurryAgent (an analytics service), outside code that no
 * registry serves: only the static members the app calls, as plain no-ops. Nothing is sent.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
