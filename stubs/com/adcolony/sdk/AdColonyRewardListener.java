// Stand-in for the AdColony SDK: the listener told when a shown ad pays out its reward.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

	void onReward(AdColonyReward reward);
}
