/*
 * Wraps the Google Mobile Ads SDK so one unit runs a banner, an interstitial or a rewarded ad for
 * the owning activity. Each create method proceeds only once per instance, guarded by the shared
 * created flag, and initializes the SDK on a new background thread. After that, view work and
 * loads run on the UI thread through runOnUiThread. The requested flag, also shared, marks a load
 * already made or in flight. The interstitial and rewarded paths hold at most one loaded ad and
 * fetch the next after a dismissal. Lifecycle overrides forward pause, resume and destroy to the
 * banner view.
 */
package jp.lannero.lib.model.unit;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.BannerAdInterface;
import jp.lannero.lib.model.interfaces.InterstitialAdInterface;
import jp.lannero.lib.model.interfaces.RewardAdInterface;
import jp.lannero.lib.override.CoffeeActivity;

/**
 * AdMobライブラリのラッパークラス
 */
public class AdMobUnit extends BaseUnit implements BannerAdInterface, InterstitialAdInterface, RewardAdInterface
{
	// Statics
	private static boolean flagTest = false;

	// Interstitialラッパーメンバー
	private boolean created = false;
	/**
	 * Cleared by the load callbacks for interstitial and rewarded ads; for the banner it instead
	 * records that loadAd was called, so showBannerAd loads at most once.
	 */
	private boolean requested = false;
	private boolean nonPersonalized = false;
	/**
	 * Rewarded load failures since the last success; zero lets isLoadedRewardAd start a load at
	 * once.
	 */
	private int failCount = 0;
	/**
	 * Wall-clock milliseconds of the latest rewarded load failure, where the 30-second retry wait
	 * starts.
	 */
	private long oldTime = 0;

	// AdMobユーティリティメンバー
	private AdView admobView = null;
	/**
	 * Layout the banner was added with; setBannerLayout only replaces this stored value and does
	 * not relayout the view.
	 */
	private FrameLayout.LayoutParams bannerLayout = null;
	private InterstitialAd admobInterstitial = null;
	private String admobInterstitialUnitId = "";
	private RewardedAd admobRewarded = null;
	private String admobRewardedUnitId = "";

	// コンストラクター
	public AdMobUnit(CoffeeActivity activity, String unit_name) {
		super(activity, unit_name);
	}

	///////
	// Stop/Resume
	@Override
	public void pause() {
		// The banner pauses before the base hook, and resume runs in the reverse order, base
		// first.
		if (admobView != null) admobView.pause();
		super.pause();
	}
	@Override
	public void resume() {
		super.resume();
		if (admobView != null) admobView.resume();
	}
	@Override
	public void destroy() {
		if (admobView != null) admobView.destroy();
		super.destroy();
	}

	///////
	// AdMobマクロ定義
	// 静的設定/動的設定のものが存在する
	public static void SetMuteAds(boolean mute_on) {
		// Volume 0 mutes ad audio for the whole app; 1 restores full volume.
		MobileAds.setAppVolume(mute_on ? 0f : 1f);
	}
	public static void SetTestMode(boolean test_on) {
		// Read whenever a unit id is chosen: once when the banner view is built, and again on
		// every interstitial or rewarded load.
		flagTest = test_on;
	}

	// 非パーソナライズ広告設定
	public void setNonPersonalized(boolean non) {
		// Read by createAdsRequest, so it affects every request built after this call, reloads
		// included.
		nonPersonalized = non;
	}

	///////
	// レクエクト生成
	private AdRequest createAdsRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		// The npa extra set to "1" on the AdMob adapter asks for non-personalized ads.
		if (nonPersonalized) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
   		return builder.build();
	}

	///////
	// AdMobラッパーBannerメソッド
	public void createBannerAd(final String unit_id, final AdSize ad_size, final FrameLayout.LayoutParams layout, final boolean preload, final boolean show) {
		// The created flag is shared by all create methods, so a second create of any kind on this
		// instance returns here.
		if (created) return;
		created = true;

		// Initialize on a background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Initialize the Mobile Ads SDK.
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						createBannerAd_(unit_id, ad_size, layout, preload, show);
					}
				});
			}
		}).start();
	}
	public void createAdaptiveBannerAd(final String unit_id, final boolean bottom, final boolean preload, final boolean show) {
		if (created) return;
		created = true;

		// Initialize on a background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Initialize the Mobile Ads SDK.
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						// Init layout.
						FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						if (bottom) {
							layout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
							layout.bottomMargin = (int)baseActivity.getMarginHeight();
						}
						else {
							layout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
							layout.topMargin = (int)baseActivity.getMarginHeight();
						}
						createBannerAd_(unit_id, getAdSize(), layout, preload, show);
					}
				});
			}
		}).start();
	}
	private void createBannerAd_(final String unit_id, final AdSize ad_size, final FrameLayout.LayoutParams layout, final boolean preload, final boolean show) {
		// Setup ad view on UI thread.
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Create admob banner view.
				admobView = new AdView(baseActivity);
				if (admobView == null) return;
				// Test mode swaps in the fixed test unit id written here in place of unit_id.
				admobView.setAdUnitId(flagTest ? "ca-app-pub-3940256099942544/6300978111":unit_id);
				admobView.setAdSize(ad_size);
				// Starts hidden; it becomes visible only through showBannerAd, which may run just
				// below.
				admobView.setVisibility(View.GONE);
				baseActivity.getMainLayout().addView(admobView, layout);
				bannerLayout = layout;
				// With preload false nothing loads yet, and the first showBannerAd loads because
				// requested is still false.
				requested = preload;
				if (preload) admobView.loadAd(createAdsRequest());
				// Checked by this unit's name, so a show asked for before the view existed takes
				// effect now.
				if (baseActivity.isAdsShowing(getName())) {
					showBannerAd();
				}
			}
		});
	}
	/**
	 * Detaches and destroys the view, then nulls it so show and hide become no-ops; created stays
	 * true, so no create call rebuilds it.
	 */
	public void removeBannerAd() {
		if (admobView != null) {
			baseActivity.getMainLayout().removeView(admobView);
			admobView.destroy();
			admobView = null;
		}
	}
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = baseActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Converts pixels to dp, the unit the adaptive size call expects; for example, 1080 px at
		// density 2.625 gives 411 dp.
		int adWidth = (int)(outMetrics.widthPixels / outMetrics.density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(baseActivity, adWidth);
	}
	@Override
	public void showBannerAd() {
		if (admobView == null) return;
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The banner may be removed before this runs.
				if (admobView == null) return;
				// Show ads.
				if (admobView.getVisibility() != View.VISIBLE) {
					admobView.setVisibility(View.VISIBLE);
				}
				// The first show loads when nothing was preloaded; later shows only toggle
				// visibility.
				if (!requested) {
					requested = true;
					admobView.loadAd(createAdsRequest());
				}
			}
		});
	}
	@Override
	public void hideBannerAd() {
		if (admobView == null) return;
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The banner may be removed between posting and running.
				if (admobView == null) return;
				// Hide ads.
				if (admobView.getVisibility() != View.GONE) {
					admobView.setVisibility(View.GONE);
				}
			}
		});
	}
	@Override
	public FrameLayout.LayoutParams getBannerLayout() {
		return bannerLayout;
	}
	@Override
	public void setBannerLayout(FrameLayout.LayoutParams layout) {
		bannerLayout = layout;
	}

	///////
	// AdMobラッパーInterstitialメソッド
	public void createInterstitialAd(String unit_id) {
		if (created) return;
		created = true;
		// Kept for every later reload, including the one after each dismissal.
		admobInterstitialUnitId = unit_id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						createAndLoadInterstitial();
					}
				});
			}
		}).start();
	}
	/**
	 * Starts a load only when no ad is held and no load is in flight, so repeated calls from
	 * isLoadedInterstitialAd don't stack requests.
	 */
	private void createAndLoadInterstitial() {
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ((admobInterstitial == null) && !requested) {
					requested = true;
					InterstitialAd.load(baseActivity, (flagTest ? "ca-app-pub-3940256099942544/1033173712" : admobInterstitialUnitId), createAdsRequest(), new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							// Clearing the flag on success lets a later check reload once this ad
							// is used.
							requested = false;
							admobInterstitial = interstitialAd;
							admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									// A failed show drops the ad without reloading; the next
									// isLoadedInterstitialAd call starts a new load.
									admobInterstitial = null;
								}
								@Override
								public void onAdDismissedFullScreenContent() {
									admobInterstitial = null;
									// The used ad is dropped and the next one is fetched at once.
									createAndLoadInterstitial();
								}
							});
						}
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							// There is no retry timer here; clearing the flag lets the next
							// isLoadedInterstitialAd call try again.
							requested = false;
						}
					});
				}
			}
		});
	}
	public void removeInterstitialAd() {
		// Only drops the held ad; a later isLoadedInterstitialAd call loads another.
		admobInterstitial = null;
	}
	@Override
	public void showInterstitialAd() {
		// The check repeats on the UI thread because the content callbacks can null the field
		// before the posted task runs.
		if (admobInterstitial == null) return;
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admobInterstitial != null) {
					admobInterstitial.show(baseActivity);
				}
			}
		});
	}
	@Override
	public boolean isLoadedInterstitialAd() {
		if (admobInterstitial != null) {
			return true;
		}
		if (!requested) {
			createAndLoadInterstitial();
		}
		return false;
	}

	///////
	// AdMobラッパーRewardedメソッド
	public void createRewardAd(String unit_id) {
		if (created) return;
		created = true;
		admobRewardedUnitId = unit_id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(baseActivity, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
						createAndLoadRewardedAd();
					}
				});
			}
		}).start();
	}
	private void createAndLoadRewardedAd() {
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same gate as the interstitial path, so polling from isLoadedRewardAd doesn't
				// stack requests.
				if ((admobRewarded == null) && !requested) {
					requested = true;
					RewardedAd.load(baseActivity, (flagTest ? "ca-app-pub-3940256099942544/5224354917" : admobRewardedUnitId), createAdsRequest(), new RewardedAdLoadCallback() {
						@Override
						public void onAdLoaded(RewardedAd rewardedAd) {
							requested = false;
							admobRewarded = rewardedAd;
							admobRewarded.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									// The activity hears of the close by unit name on both failure
									// and dismissal; only dismissal fetches a new ad.
									CoffeeActivity.closeRewardedAds(getName());
									admobRewarded = null;
								}
								@Override
								public void onAdDismissedFullScreenContent() {
									CoffeeActivity.closeRewardedAds(getName());
									admobRewarded = null;
									createAndLoadRewardedAd();
								}
							});
							// A successful load resets the retry wait.
							failCount = 0;
						}
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							requested = false;
							// The time and count recorded here drive the retry gate in
							// isLoadedRewardAd.
							oldTime = System.currentTimeMillis();
							failCount++;
						}
					});
				}
			}
		});
	}
	@Override
	public void showRewardAd() {
		if (admobRewarded == null) return;
		baseActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admobRewarded != null) {
					admobRewarded.show(baseActivity, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(RewardItem rewardItem) {
							// The reward is reported apart from the close, so a user who quits
							// early gets closeRewardedAds without successRewardedAds.
							CoffeeActivity.successRewardedAds(getName());
						}
					});
				}
			}
		});
	}
	@Override
	public boolean isLoadedRewardAd() {
		if (admobRewarded != null) {
			return true;
		}
		if (!requested) {
			if (failCount == 0) {
				createAndLoadRewardedAd();
			}
			// Retry after a failed load only once 30 seconds have passed.
			else if ((failCount >= 1) && ((System.currentTimeMillis() - oldTime) > 30000)) {
				createAndLoadRewardedAd();
			}
		}
		return false;
	}
}
