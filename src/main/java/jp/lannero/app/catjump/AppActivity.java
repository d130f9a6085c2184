/*
 * Sets up the launcher activity's service units and ad lifecycle on top of CoffeeActivity.
 * initCustom registers one AdMobUnit per ad kind, plus analytics, Play Games and billing units,
 * then shows the splash. createAds loads each ad kind with its unit id from string resources, and
 * removeAds removes the banner and interstitial ads. doneUmp runs createAds on the UI thread. The
 * ad fields are set only in initCustom, so createAds and removeAds rely on it having run first.
 */
package jp.lannero.app.catjump;

import jp.lannero.lib.model.unit.AdMobUnit;
import jp.lannero.lib.model.unit.GoogleAnalyticsUnit;
import jp.lannero.lib.model.unit.GooglePlayBillingUnit;
import jp.lannero.lib.model.unit.GooglePlayGamesUnit;
import jp.lannero.lib.override.CoffeeActivity;

/**
 * The app's launcher activity: registers its units and shows the splash.
 */
public class AppActivity extends CoffeeActivity
{
	// One AdMobUnit drives one ad kind.
	private AdMobUnit bannerUnit = null;
	private AdMobUnit interstitialUnit = null;
	private AdMobUnit rewardUnit = null;

	@Override
	protected void initCustom() {
		bannerUnit = new AdMobUnit(this, "AdMobBanner");
		addUnit(bannerUnit.getName(), bannerUnit);
		interstitialUnit = new AdMobUnit(this, "AdMobInterstitial");
		addUnit(interstitialUnit.getName(), interstitialUnit);
		rewardUnit = new AdMobUnit(this, "AdMobReward");
		addUnit(rewardUnit.getName(), rewardUnit);

		setAnalytics("GoogleAnalytics", new GoogleAnalyticsUnit(this, "GoogleAnalytics"));
		GooglePlayGamesUnit games = new GooglePlayGamesUnit(this, "GooglePlayGames");
		// One instance fills both roles, so leaderboards and achievements share its sign-in state.
		setLeaderBoard(games.getName(), games);
		setAchievement(games.getName(), games);
		setPurchase("GooglePlayBilling", new GooglePlayBillingUnit(this, "GooglePlayBilling"));

		showSplash(R.drawable.splash);
	}

	@Override
	protected void createAds() {
		bannerUnit.createAdaptiveBannerAd(getString(R.string.admob_banner_id), true, false, false);
		interstitialUnit.createInterstitialAd(getString(R.string.admob_interstitial_id));
		rewardUnit.createRewardAd(getString(R.string.admob_reward_id));
	}

	@Override
	protected void removeAds() {
		bannerUnit.removeBannerAd();
		interstitialUnit.removeInterstitialAd();
	}

	@Override
	protected void doneUmp() {
		// May run on a UMP callback thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Adding the banner view has to happen on the UI thread.
				createAds();
			}
		});
	}
}
