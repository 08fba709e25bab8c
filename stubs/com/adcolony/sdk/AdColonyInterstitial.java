// Stand-in for the AdColony SDK: a filled interstitial; showing it plays nothing and reports the ad finished and rewarded.
package com.adcolony.sdk;

public class AdColonyInterstitial {

	private final AdColonyInterstitialListener listener;
	private boolean shown = false;

	AdColonyInterstitial(AdColonyInterstitialListener listener) {
		this.listener = listener;
	}

	/**
	 * An ad is shown once; a second call returns false. The reward listener set through
	 * AdColony.setRewardListener gets the reward, then the ad's listener hears onClosed, both on
	 * the main looper.
	 */
	public boolean show() {
		if (shown)
			return false;
		shown = true;
		AdColony.post(new Runnable() {
			@Override
			public void run() {
				AdColonyRewardListener rewardListener = AdColony.rewardListener;
				if (rewardListener != null)
					rewardListener.onReward(new AdColonyReward());
				listener.onClosed(AdColonyInterstitial.this);
			}
		});
		return true;
	}
}
