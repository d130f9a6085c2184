/*
 * Declares banner controls: show, hide, and reading or replacing the FrameLayout params that place
 * the banner.
 */
package jp.lannero.lib.model.interfaces;

import android.widget.FrameLayout;

/**
 * バナーアド系
 */
public interface BannerAdInterface
{
	///////
	// ユニット系
	public void showBannerAd();
	public void hideBannerAd();
	public FrameLayout.LayoutParams getBannerLayout();
	public void setBannerLayout(FrameLayout.LayoutParams layout);
}
