/*
 * Stand-in for the User Messaging Platform: the parameters of a consent update.
 */
package com.google.android.ump;

/**
 * The under-age-of-consent tag is dropped here, unlike the real SDK.
 */
public class ConsentRequestParameters {
	private final ConsentDebugSettings debugSettings;

	private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
		this.debugSettings = debugSettings;
	}

	public ConsentDebugSettings getConsentDebugSettings() {
		return debugSettings;
	}

	public static class Builder {
		private ConsentDebugSettings debugSettings = null;

		public Builder setTagForUnderAgeOfConsent(boolean tag) {
			return this;
		}

		public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
			debugSettings = settings;
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters(debugSettings);
		}
	}
}
