/*
 * Stand-in for Google Mobile Ads: an interstitial ad (see FullScreenAd).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
		load("interstitial", adUnitId, request, callback, new InterstitialAd());
	}

	public void show(Activity activity) {
		// Nothing is drawn; the library shows the ad over the activity.
		present(() -> {});
	}
}
