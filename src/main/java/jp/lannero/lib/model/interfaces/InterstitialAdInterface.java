/*
 * Declares showing an interstitial and asking whether one is loaded.
 */
package jp.lannero.lib.model.interfaces;

/**
 * インタースティシャルアド系
 */
public interface InterstitialAdInterface
{
	///////
	// ユニット系
	public void showInterstitialAd();
	public boolean isLoadedInterstitialAd();
}
