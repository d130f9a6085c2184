/*
 * Stand-in for the User Messaging Platform: the consent state, kept in the app's storage so that it
 * lasts to the next start. The device counts as outside the EEA unless the debug geography says
 * EEA; there consent is required until the consent form records it.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real SDK, the region comes only from the debug geography, and no server is asked.
 */
public class ConsentInformation {
	private final SharedPreferences store;

	ConsentInformation(Context context) {
		store = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		ConsentDebugSettings debug = params.getConsentDebugSettings();
		boolean eea = debug != null && debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
		// Success is posted to the main thread, so the status changes only after this call
		// returns, and the failure listener is never called.
		new Handler(Looper.getMainLooper()).post(() -> {
			int status = eea ? (getConsentStatus() == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED)
					: ConsentStatus.NOT_REQUIRED;
			store.edit().putInt("status", status).putBoolean("eea", eea).apply();
			success.onConsentInfoUpdateSuccess();
		});
	}

	public int getConsentStatus() {
		return store.getInt("status", ConsentStatus.UNKNOWN);
	}

	public boolean canRequestAds() {
		int status = getConsentStatus();
		return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		if (!store.contains("eea")) return PrivacyOptionsRequirementStatus.UNKNOWN;
		return store.getBoolean("eea", false) ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
	}

	public void reset() {
		store.edit().clear().apply();
	}

	void recordConsent() {
		store.edit().putInt("status", ConsentStatus.OBTAINED).apply();
	}

	public static class ConsentStatus {
		public static final int UNKNOWN = 0;
		public static final int NOT_REQUIRED = 1;
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;
	}

	public enum PrivacyOptionsRequirementStatus {
		UNKNOWN, NOT_REQUIRED, REQUIRED
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}
}
