/*
 * Stand-in for the User Messaging Platform: the consent form, when consent is required, records the
 * user's consent; the privacy options form closes without error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation(context);
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		ConsentInformation info = getConsentInformation(activity);
		// Records consent with no form shown, unlike UMP.
		if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
			info.recordConsent();
		}
		listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
