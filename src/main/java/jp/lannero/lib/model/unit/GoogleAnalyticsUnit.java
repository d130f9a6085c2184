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
	 * Fields hold the latest call's values; each posted runnable sends its own call's values.
	 */
	private String trackCategory = "";
	private String trackAction = "";
	private String trackLabel = "";
	/**
	 * Default event value is 1 until sendTrack sets one.
	 */
	private int trackValue = 1;
	/**
	 * Local dispatch period in seconds that resumeDispatch restores, the library's default until
	 * setDispatchInterval sets one.
	 */
	private int dispatchInterval = 1800;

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
					trackerAnalytics.setScreenName(screen_name);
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
							.setCategory(category)
							.setAction(action)
							.setLabel(label)
							.setValue(value).build());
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
		// A period of 0 stops automatic dispatch, so hits are held, not dropped, until resumeDispatch.
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setLocalDispatchPeriod(0);
	}
	@Override
	public void resumeDispatch() {
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setLocalDispatchPeriod(dispatchInterval);
	}
	@Override
	public void setDispatchInterval(int interval) {
		// Interval is in seconds as the analytics library defines it.
		dispatchInterval = interval;
		GoogleAnalytics.getInstance(baseActivity.getBaseContext()).setLocalDispatchPeriod(interval);
	}
}
