/*
 * Working replacement for Google Analytics' client (the library is not served here): one instance
 * per process queues the hits that trackers send and dispatches them, one log line (tag GAv4) per
 * hit, on dispatchLocalHits() and every local dispatch period (1800 s until set; 0 or less dispatches
 * only on call) on the main looper.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance = null;

	private final Context context;
	private final List<Map<String, String>> hits = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int dispatchPeriod = 0;
	private final Runnable periodic = new Runnable() {
		@Override
		public void run() {
			dispatchLocalHits();
			handler.postDelayed(this, dispatchPeriod * 1000L);
		}
	};

	private GoogleAnalytics(Context context) {
		this.context = context;
		setLocalDispatchPeriod(1800);
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A new application context, as each Robolectric test brings, gets a fresh instance with
		// an empty queue.
		if (instance == null || instance.context != app) instance = new GoogleAnalytics(app);
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	synchronized void queue(Map<String, String> hit) {
		hits.add(hit);
	}

	public synchronized void dispatchLocalHits() {
		for (Map<String, String> hit : hits) {
			Log.i("GAv4", "Dispatch hit: " + hit);
		}
		hits.clear();
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
		handler.removeCallbacks(periodic);
		if (seconds > 0) handler.postDelayed(periodic, seconds * 1000L);
	}
}
