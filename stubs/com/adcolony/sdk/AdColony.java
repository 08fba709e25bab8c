// Stand-in for the AdColony SDK: configure, request an interstitial and set the reward listener; it shows no real ad.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * No ad is fetched or shown. A requested interstitial in a configured zone is filled at once: the
 * listener's onRequestFilled runs on the main looper, and showing that ad reports it finished
 * and rewarded (AdColonyInterstitial.show).
 */
public class AdColony {

	private static final Set<String> zones = new HashSet<String>();
	private static boolean configured = false;
	static AdColonyRewardListener rewardListener;

	public static boolean configure(Activity activity, String appId, String... zoneIds) {
		if (activity == null || appId == null || zoneIds == null)
			return false;
		zones.addAll(Arrays.asList(zoneIds));
		configured = true;
		return true;
	}

	public static boolean setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
		return true;
	}

	/**
	 * Returns false, and calls nothing, when AdColony is not configured, the zone was not given to
	 * configure, or there is no listener.
	 */
	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		if (!configured || listener == null || !zones.contains(zoneId))
			return false;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFilled(new AdColonyInterstitial(listener));
			}
		});
		return true;
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
