/*
 * Declares showing and hiding of icon ads by a unit.
 */
package jp.lannero.lib.model.interfaces;

/**
 * アイコンアド系
 */
public interface IconAdInterface
{
	///////
	// ユニット系
	public void showIconAd();
	public void hideIconAd();
}
