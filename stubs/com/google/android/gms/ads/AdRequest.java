/*
 * Stand-in for Google Mobile Ads: an ad request that keeps its network extras.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Only network extras are kept; the library's request also carries keywords, a content URL and
 * other targeting.
 */
public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final Map<Class<?>, Bundle> extras;

	private AdRequest(Map<Class<?>, Bundle> extras) {
		this.extras = extras;
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
		return extras.get(adapterClass);
	}

	@Override
	public String toString() {
		return "AdRequest" + extras.values();
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> extras = new HashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			extras.put(adapterClass, networkExtras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new HashMap<>(extras));
		}
	}
}
