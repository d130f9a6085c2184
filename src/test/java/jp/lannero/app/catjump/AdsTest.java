/*
 * Drives AppActivity's AdMob units through CoffeeActivity's static ad calls. It checks the AdView
 * in the main layout and the load lines logged under the "Ads" tag. Cases cover consent outside
 * and inside the EEA, banner show, hide and removal, and interstitial reloads. They also cover
 * rewarded callback order, the pause after a failed rewarded load, and the mute, test-mode and
 * non-personalized settings. Asynchronous work is awaited with waitFor.
 */
package jp.lannero.app.catjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import jp.lannero.lib.model.unit.AdMobUnit;
import jp.lannero.lib.override.CoffeeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {
	private AdView banner() {
		for (int i = 0; i < activity.getMainLayout().getChildCount(); i++) {
			View child = activity.getMainLayout().getChildAt(i);
			// Returns the first AdView child, or null once RemoveAds has taken it out.
			if (child instanceof AdView) return (AdView)child;
		}
		return null;
	}

	/** The ad loads of one kind that the stand-in logged. */
	private long loads(String kind) {
		// This is a prefix match, so a kind also counts lines that add a unit id after it.
		return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("load " + kind)).count();
	}

	@Test
	public void checkUmpOutsideTheEeaCreatesTheAds() throws Exception {
		CoffeeActivity.CheckUMP();
		// Outside the EEA no form is needed, so consent ends at once and creates the banner plus
		// one interstitial load.
		waitFor(() -> banner() != null && loads("interstitial") == 1);
		assertTrue(activity.canRequestAds());
		assertFalse(CoffeeActivity.IsCustomUMP());
	}

	@Test
	public void consentFormInTheEeaLetsAdsBeRequested() throws Exception {
		activity.checkUmpWithTestMode(true, "TEST-DEVICE");
		// Ads stay blocked until the consent form finishes, which waitFor detects by the banner
		// appearing.
		assertFalse(activity.canRequestAds());
		waitFor(() -> banner() != null);
		assertTrue(activity.canRequestAds());
		assertTrue(CoffeeActivity.IsCustomUMP());
		CoffeeActivity.CustomUMP();
		activity.checkUmpWithTestMode(false, "TEST-DEVICE");
		assertTrue("consent is kept", activity.canRequestAds());
	}

	@Test
	public void bannerShowsLoadsOnceHidesAndIsRemoved() throws Exception {
		// Showing before creation still ends with a visible banner once it is built.
		CoffeeActivity.ShowBannerAd("AdMobBanner");
		CoffeeActivity.CreateAds();
		waitFor(() -> banner() != null);
		assertEquals(View.VISIBLE, banner().getVisibility());
		CoffeeActivity.ShowBannerAd("AdMobBanner");
		idle();
		// The second show reuses the loaded banner instead of requesting again.
		assertEquals(1, loads("banner"));
		assertTrue(banner().getAdSize().getWidth() > 0);
		CoffeeActivity.HideBannerAd("AdMobBanner");
		idle();
		assertEquals(View.GONE, banner().getVisibility());
		CoffeeActivity.RemoveAds();
		assertNull(banner());
	}

	@Test
	public void interstitialLoadsByPollingAndReloadsAfterDismissal() throws Exception {
		CoffeeActivity.CreateAds();
		waitFor(() -> CoffeeActivity.IsLoadedInterstitialAd("AdMobInterstitial"));
		CoffeeActivity.RemoveAds();
		assertFalse(CoffeeActivity.IsLoadedInterstitialAd("AdMobInterstitial"));
		waitFor(() -> CoffeeActivity.IsLoadedInterstitialAd("AdMobInterstitial"));
		CoffeeActivity.ShowInterstitialAd("AdMobInterstitial");
		idle();
		// There are three loads: CreateAds, the reload after RemoveAds, and the reload after the
		// shown ad is dismissed.
		assertEquals(3, loads("interstitial"));
		assertTrue(CoffeeActivity.IsLoadedInterstitialAd("AdMobInterstitial"));
	}

	@Test
	public void rewardedAdRewardsThenCloses() throws Exception {
		CoffeeActivity.CreateAds();
		waitFor(() -> CoffeeActivity.IsLoadedRewardAd("AdMobReward", ""));
		CoffeeActivity.ShowRewardAd("AdMobReward", "");
		idle();
		// The reward callback comes before the close callback.
		assertTrue(printed().endsWith("successRewardedAds(AdMobReward)\ncloseRewardedAds(AdMobReward)\n"));
	}

	@Test
	public void failedRewardedLoadWaitsBeforeLoadingAgain() throws Exception {
		AdMobUnit unit = new AdMobUnit(activity, "NoUnitId");
		activity.addUnit(unit.getName(), unit);
		// An empty unit id makes the load fail.
		unit.createRewardAd("");
		waitFor(() -> loads("rewarded") == 1);
		idle();
		assertFalse(CoffeeActivity.IsLoadedRewardAd("NoUnitId", ""));
		idle();
		// Still one load after more idling: no immediate retry follows the failure.
		assertEquals(1, loads("rewarded"));
	}

	@Test
	public void muteTestModeAndNonPersonalized() throws Exception {
		AdMobUnit.SetMuteAds(true);
		assertEquals(0f, MobileAds.getAppVolume(), 0f);
		AdMobUnit.SetMuteAds(false);
		assertEquals(1f, MobileAds.getAppVolume(), 0f);
		((AdMobUnit)activity.getUnit("AdMobBanner")).setNonPersonalized(true);
		AdMobUnit.SetTestMode(true);
		// finally resets the static test mode so it cannot leak into later tests.
		try {
			CoffeeActivity.CreateAds();
			waitFor(() -> banner() != null && loads("interstitial") == 1);
		} finally {
			AdMobUnit.SetTestMode(false);
		}
		// In test mode these fixed ids replace the unit ids from string resources.
		assertEquals("ca-app-pub-3940256099942544/6300978111", banner().getAdUnitId());
		assertEquals(1, loads("interstitial ca-app-pub-3940256099942544/1033173712"));
		CoffeeActivity.ShowBannerAd("AdMobBanner");
		idle();
		// setNonPersonalized on the banner unit adds npa=1 to its request.
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("load banner") && l.msg.contains("npa=1")));
	}
}
