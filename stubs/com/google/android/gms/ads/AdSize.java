/*
 * Stand-in for Google Mobile Ads: a banner size in dp; the adaptive one takes the given width and a
 * height that grows with it from 50 to 90.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// The context is ignored; e.g. width 360 gives height 56.
		return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
