// Stand-in for the Vungle SDK (5.x publisher API): init, ad availability and playing an ad; it shows no real ad.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * No ad is fetched or shown. init succeeds on the main looper and registers the placements it was
 * given; loadAd of a registered placement makes it playable at once (it stays playable after it is
 * played); playAd of a playable placement reports the ad started and then ended as a completed
 * view. Every callback runs on the main looper; ad events go to the listeners set by
 * clearAndSetEventListeners.
 */
public class VunglePub {

	private static final VunglePub instance = new VunglePub();

	private final AdConfig globalAdConfig = new AdConfig();
	private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();
	private final Set<String> placements = new HashSet<String>();
	private final Set<String> loaded = new HashSet<String>();
	private boolean initializing = false;
	private boolean initialized = false;

	public static VunglePub getInstance() {
		return instance;
	}

	/**
	 * A call while an init is running does nothing. Without a context or an app id the listener
	 * hears onFailure. A call after a finished init reports success again and adds the placements
	 * given; placements already loaded stay playable.
	 */
	public void init(Context context, String appId, final String[] placementReferenceIds, final VungleInitListener listener) {
		if (initializing)
			return;
		if (context == null || appId == null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onFailure(new IllegalArgumentException("VunglePub.init needs a context and an app id"));
				}
			});
			return;
		}
		initializing = true;
		post(new Runnable() {
			@Override
			public void run() {
				initializing = false;
				if (placementReferenceIds != null)
					placements.addAll(Arrays.asList(placementReferenceIds));
				initialized = true;
				if (listener != null)
					listener.onSuccess();
			}
		});
	}

	/**
	 * Does nothing before init has finished or for a placement init was not given.
	 */
	public void loadAd(final String placementReferenceId) {
		if (!initialized || !placements.contains(placementReferenceId))
			return;
		post(new Runnable() {
			@Override
			public void run() {
				loaded.add(placementReferenceId);
				for (VungleAdEventListener l : new ArrayList<VungleAdEventListener>(listeners))
					l.onAdAvailabilityUpdate(placementReferenceId, true);
			}
		});
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isAdPlayable(String placementReferenceId) {
		return initialized && loaded.contains(placementReferenceId);
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
		listeners.clear();
		for (VungleAdEventListener l : eventListeners)
			if (l != null && !listeners.contains(l))
				listeners.add(l);
	}

	public void playAd(final String placementReferenceId, AdConfig adConfig) {
		final boolean playable = isAdPlayable(placementReferenceId);
		post(new Runnable() {
			@Override
			public void run() {
				for (VungleAdEventListener l : new ArrayList<VungleAdEventListener>(listeners)) {
					if (!playable) {
						l.onUnableToPlayAd(placementReferenceId, "Placement is not playable");
						continue;
					}
					l.onAdStart(placementReferenceId);
					l.onAdEnd(placementReferenceId, true, false);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
