/*
 * Stand-in for Google Mobile Ads (a service not rebuilt here): initialization reports completion on
 * the main thread, the app volume is kept, and every ad load writes one line to the log (tag Ads).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	private static float appVolume = 1f;

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		onMain(() -> listener.onInitializationComplete(new InitializationStatus()));
	}

	public static void setAppVolume(float volume) {
		appVolume = volume;
	}

	public static float getAppVolume() {
		return appVolume;
	}

	static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Logs the load; returns its error for an empty unit id, else null. */
	static LoadAdError load(String kind, String unitId, AdRequest request) {
		Log.i("Ads", "load " + kind + " " + unitId + " " + request);
		// Any non-empty unit id loads here; library loads can also fail for network or no fill.
		if (unitId == null || unitId.isEmpty()) {
			return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "no ad unit id");
		}
		return null;
	}
}
