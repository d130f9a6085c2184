/*
 * Working replacement for Google Analytics' tracker: adds its tracking id and the screen name set
 * on it to each hit, and hands the hit to GoogleAnalytics' queue.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName = null;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) hit.put("&cd", screenName);
		analytics.queue(hit);
	}
}
