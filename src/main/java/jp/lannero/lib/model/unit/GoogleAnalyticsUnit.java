package jp.lannero.lib.model.unit;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.AnalyticsInterface;
import jp.lannero.lib.override.CoffeeActivity;
import jp.lannero.lib.override.CoffeeApp;

/**
 * GoogleAnalyticsライブラリのラッパークラス
 */
public class GoogleAnalyticsUnit extends BaseUnit implements AnalyticsInterface
{
	// PlayServiceメンバー
	private Tracker trackerAnalytics = null;

	// バインド用エリアメンバー
	private String screenName = "";
	/**
	 * Fields hold the latest call's values for the posted runnable; two quick calls can both send
	 * the second call's values.
	 */
	private String trackCategory = "";
	private String trackAction = "";
	private String trackLabel = "";
	/**
	 * Default event value is 1 until sendTrack sets one.
	 */
	private int trackValue = 1;

	///////
	// コンストラクター
	public GoogleAnalyticsUnit(CoffeeActivity activity, String unit_name) {
		super(activity, unit_name);
		trackerAnalytics = CoffeeApp.getTracker();
	}

	///////
	// GoogleAnalyticsクラスインターフェイスメソッド
	// 定義クラスはAnalyticsInterface
	@Override
	public void sendScreen(String screen_name) {
		// With no tracker from CoffeeApp, every send is skipped.
		if (trackerAnalytics == null) return;

		// Bind context.
		screenName = screen_name;

		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any exception while sending is swallowed so analytics never breaks the caller.
				try {
					// Send analytics data.
					trackerAnalytics.setScreenName(screenName);
					trackerAnalytics.send(new HitBuilders.ScreenViewBuilder().build());
				} catch(Exception ex) {}
			}
		});
	}
	@Override
	public void sendTrack(String category, String action, String label, int value) {
		if (trackerAnalytics == null) return;

		// Bind context.
		trackCategory = category;
		trackAction = action;
		trackLabel = label;
		trackValue = value;

		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Send analytics data.
					trackerAnalytics.send((new HitBuilders.EventBuilder())
							.setCategory(trackCategory)
							.setAction(trackAction)
							.setLabel(trackLabel)
							.setValue(trackValue).build());
				} catch(Exception ex) {}
			}
		});
	}

	// Only available in GoogleAnalytics.
	@Override
	public void dispatchTracking() {
		// Sends any hits queued locally now instead of at the dispatch interval.
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).dispatchLocalHits();
	}
	@Override
	public void pauseDispatch() {
		// Dry run keeps hits from being sent to the service until resumeDispatch turns it off.
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setDryRun(true);
	}
	@Override
	public void resumeDispatch() {
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setDryRun(false);
	}
	@Override
	public void setDispatchInterval(int interval) {
		// Interval is in seconds as the analytics library defines it.
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setLocalDispatchPeriod(interval);
	}
}
