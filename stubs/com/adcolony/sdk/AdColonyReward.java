// Stand-in for the AdColony SDK: the reward handed to the reward listener after a shown ad.
package com.adcolony.sdk;

public class AdColonyReward {

	AdColonyReward() {
	}
}
