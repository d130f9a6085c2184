/*
 * Stand-in for the User Messaging Platform: debug settings that may place the device in the EEA.
 */
package com.google.android.ump;

import android.content.Context;

/**
 * Unlike the real SDK, the debug geography applies on any device, as test device ids are ignored.
 */
public class ConsentDebugSettings {
	private final int debugGeography;

	private ConsentDebugSettings(int debugGeography) {
		this.debugGeography = debugGeography;
	}

	public int getDebugGeography() {
		return debugGeography;
	}

	public static class DebugGeography {
		public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
		public static final int DEBUG_GEOGRAPHY_EEA = 1;
	}

	public static class Builder {
		private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

		public Builder(Context context) {
		}

		public Builder setDebugGeography(int debugGeography) {
			this.debugGeography = debugGeography;
			return this;
		}

		public Builder addTestDeviceHashedId(String hashedId) {
			return this;
		}

		public ConsentDebugSettings build() {
			return new ConsentDebugSettings(debugGeography);
		}
	}
}
