/*
 * Declares achievement actions: a login check and login, display, a per-id send or add of a value,
 * a send-all and a reset.
 */
package jp.lannero.lib.model.interfaces;

/**
 * 実績システム系
 */
public interface AchievementInterface
{
	///////
	// game actions
	public boolean isLoginedAchievement();
	public void loginAchievement();
	public void showAchievement();
	public void sendAchievement(String achievement_id, int value);
	public void sendAchievements();
	public void addAchievements(String achievement_id, int value);
	public void resetAchievements();
}
