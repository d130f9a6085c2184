/*
 * Stand-in for Google Mobile Ads: a banner view that loads an ad for its unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId = "";
	private AdSize adSize = null;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void loadAd(AdRequest request) {
		// No listener is set on a banner, so a failed load is only logged.
		MobileAds.load("banner", adUnitId, request);
	}

	/**
	 * Lifecycle calls do nothing in this stub.
	 */
	public void pause() {}
	public void resume() {}
	public void destroy() {}
}
