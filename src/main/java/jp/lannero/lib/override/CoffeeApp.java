package jp.lannero.lib.override;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: creates the analytics tracker once, with the tracking id from the app's
 * string ga_tracking_id.
 */
public class CoffeeApp extends Application
{
	private static Tracker mTracker = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Looked up by name, so the string lives in the app's resources. A missing string gives 0,
		// and getString(0) then throws.
		int resid = getResources().getIdentifier("ga_tracking_id", "string", getPackageName());
		mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(resid));
	}

	public static Tracker getTracker() {
		return mTracker;
	}
}
