/*
 * Stand-in for Google Mobile Ads: what a full-screen ad tells of its showing.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdFailedToShowFullScreenContent(AdError adError) {}
	public void onAdDismissedFullScreenContent() {}
}
