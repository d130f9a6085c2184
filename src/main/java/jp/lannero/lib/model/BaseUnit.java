/*
 * Base for units that hold the owning CoffeeActivity and a name, with lifecycle, show/hide and
 * activity-result hooks that do nothing until a subclass overrides them.
 */
package jp.lannero.lib.model;

import android.content.Intent;

import jp.lannero.lib.override.CoffeeActivity;

/**
 * ユニットのベースクラス
 */
public class BaseUnit
{
	// インスタンス関連
	protected CoffeeActivity baseActivity = null;
	/**
	 * Empty until the constructor sets it; AdMobUnit passes it to the activity's ad callbacks.
	 */
	protected String unitName = "";

	// コンストラクタ
	public BaseUnit(CoffeeActivity activity, String unit_name) {
		baseActivity = activity;
		unitName = unit_name;
	}

	///////
	// ユニットアプリ固有
	public String getName() {
		return unitName;
	}

	///////
	// アプリライフサイクル
	public void start() {}
	public void stop() {}
	public void pause() {}
	public void resume() {}
	public void destroy() {}

	///////
	// アプリ画面系
	public void show() {}
	public void hide() {}

	///////
	// アクティビティ結果
	public void activityResult(int requestCode, int resultCode, Intent data) {}
}
