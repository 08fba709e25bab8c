// Stand-in for the AdColony SDK: the listener of an interstitial request.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {

	public abstract void onRequestFilled(AdColonyInterstitial ad);

	/** Called after the shown ad has finished. */
	public void onClosed(AdColonyInterstitial ad) {
	}
}
