/*
 * Declares showing and hiding a wall ad.
 */
package jp.lannero.lib.model.interfaces;

/**
 * ウォールアド系
 */
public interface WallAdInterface
{
	///////
	// ユニット系
	public void showWallAd();
	public void hideWallAd();
}
