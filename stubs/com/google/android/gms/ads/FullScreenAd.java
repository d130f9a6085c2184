/*
 * Stand-in helper for Google Mobile Ads' full-screen ads: a load answers on the main thread with a
 * new ad, or a load error for an empty unit id; an ad shows once, then the user closes it, and
 * showing it again fails to show.
 */
package com.google.android.gms.ads;

public abstract class FullScreenAd {
	private FullScreenContentCallback callback = null;
	private boolean shown = false;

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	protected static <T extends FullScreenAd> void load(String kind, String unitId, AdRequest request, AdLoadCallback<T> loadCallback, T ad) {
		LoadAdError error = MobileAds.load(kind, unitId, request);
		MobileAds.onMain(() -> {
			if (error != null) loadCallback.onAdFailedToLoad(error);
			else loadCallback.onAdLoaded(ad);
		});
	}

	/** Shows the ad: whileShown runs while it is on screen, then it is dismissed. */
	protected void present(Runnable whileShown) {
		if (shown) {
			if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(0, "the ad was already shown"));
			return;
		}
		shown = true;
		MobileAds.onMain(() -> {
			whileShown.run();
			if (callback != null) callback.onAdDismissedFullScreenContent();
		});
	}
}
