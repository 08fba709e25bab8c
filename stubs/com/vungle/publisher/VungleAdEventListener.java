// Stand-in for the Vungle SDK (5.x publisher API): the listener of ad events.
package com.vungle.publisher;

public interface VungleAdEventListener {

	void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

	void onAdStart(String placementReferenceId);

	void onUnableToPlayAd(String placementReferenceId, String reason);

	void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable);
}
