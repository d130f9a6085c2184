/*
 * Declares showing a rewarded ad and checking whether one is loaded.
 */
package jp.lannero.lib.model.interfaces;

/**
 * リワードアド系
 */
public interface RewardAdInterface
{
	///////
	// ユニット系
	public void showRewardAd();
	public boolean isLoadedRewardAd();
}
