/*
 * Stand-in for the User Messaging Platform: the parameters of a consent update.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
	private final boolean tagForUnderAgeOfConsent;
	private final ConsentDebugSettings debugSettings;

	private ConsentRequestParameters(boolean tagForUnderAgeOfConsent, ConsentDebugSettings debugSettings) {
		this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
		this.debugSettings = debugSettings;
	}

	public boolean isTagForUnderAgeOfConsent() {
		return tagForUnderAgeOfConsent;
	}

	public ConsentDebugSettings getConsentDebugSettings() {
		return debugSettings;
	}

	public static class Builder {
		private boolean tagForUnderAgeOfConsent = false;
		private ConsentDebugSettings debugSettings = null;

		public Builder setTagForUnderAgeOfConsent(boolean tag) {
			tagForUnderAgeOfConsent = tag;
			return this;
		}

		public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
			debugSettings = settings;
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters(tagForUnderAgeOfConsent, debugSettings);
		}
	}
}
