/*
 * Stand-in for com.google.ads.AdView (an ad service), outside code that no registry serves:
 * a plain stand-in. It is a real, empty view so that layouts can hold it; it shows nothing and
 * fetches nothing, so loadAd leaves the listener uncalled.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		// adSize and adUnitId are ignored here; the real AdView uses them for its size and
		// requests.
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
