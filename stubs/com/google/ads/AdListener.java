/*
 * Stand-in for com.google.ads.AdListener (an ad service), outside code that no registry serves:
 * a plain stand-in with the callbacks the app implements.
 */
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
