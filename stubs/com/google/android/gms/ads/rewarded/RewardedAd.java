/*
 * Stand-in for Google Mobile Ads: a rewarded ad (see FullScreenAd); the user watches it to the end
 * and earns one reward.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		load("rewarded", adUnitId, request, callback, new RewardedAd());
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		present(() -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
	}
}
