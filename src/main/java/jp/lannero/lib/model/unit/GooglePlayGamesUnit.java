/*
 * Wraps Play Games services as both leaderboard and achievement unit, with one sign-in flag,
 * logined, behind both. The constructor initializes the SDK. start re-checks authentication and
 * login signs in, and both store their outcome asynchronously through setLogined. Screens open
 * through startScreen, which does nothing until logined is true. Scores and achievements are
 * either sent at once or queued with addScore or addAchievements, then sent in insertion order by
 * the matching send method, which clears its queue.
 */
package jp.lannero.lib.model.unit;

import android.content.Intent;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.AchievementInterface;
import jp.lannero.lib.model.interfaces.LeaderBoardInterface;
import jp.lannero.lib.override.CoffeeActivity;

/**
 * GooglePlayGamesライブラリのラッパークラス
 */
public class GooglePlayGamesUnit extends BaseUnit implements LeaderBoardInterface, AchievementInterface
{
	// リクエストコード
	private static final int REQUEST_LEADERBOARD = 9004;
	/**
	 * Used only as startActivityForResult request codes for the two screens.
	 */
	private static final int REQUEST_ACHIEVEMENT = 9003;

	// サインイン状態
	private boolean logined = false;

	// 送信待ちの値 (id, 値)
	private List<Map.Entry<String, Integer>> scoreList = new ArrayList<Map.Entry<String, Integer>>();
	/**
	 * Both queues are plain lists that keep duplicates and order, so addScore("a", 10) then
	 * addScore("a", 20) submits 10, then 20.
	 */
	private List<Map.Entry<String, Integer>> achievementList = new ArrayList<Map.Entry<String, Integer>>();

	// コンストラクター
	public GooglePlayGamesUnit(CoffeeActivity activity, String unit_name) {
		super(activity, unit_name);
		// Runs before any PlayGames client is requested by the methods below.
		PlayGamesSdk.initialize(activity);
	}

	///////
	// Start
	@Override
	public void start() {
		// Checked at each start: the player may have signed in or out elsewhere.
		PlayGames.getGamesSignInClient(baseActivity).isAuthenticated().addOnCompleteListener(this::setLogined);
	}
	private void setLogined(Task<AuthenticationResult> task) {
		// getResult is read only after isSuccessful, since a failed Task throws there. A failed
		// check leaves logined false.
		logined = task.isSuccessful() && task.getResult().isAuthenticated();
	}
	private void login() {
		// The result lands in setLogined later, so isLoginedLeaderBoard called right after login
		// may still report false.
		PlayGames.getGamesSignInClient(baseActivity).signIn().addOnCompleteListener(this::setLogined);
	}
	private void startScreen(Task<Intent> task, final int request_code) {
		// When not signed in, the request is dropped. A failed intent task is also ignored, since
		// only success is listened for.
		if (!logined) return;
		task.addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent intent) {
				baseActivity.startActivityForResult(intent, request_code);
			}
		});
	}

	///////
	// LeaderBoardInterface
	@Override
	public boolean isLoginedLeaderBoard() {
		return logined;
	}
	@Override
	public void loginLeaderBoard() {
		login();
	}
	@Override
	public void showLeaderBoard(String leaderboard_id) {
		// An empty id opens the list of all boards.
		startScreen(leaderboard_id.equals("")
				? PlayGames.getLeaderboardsClient(baseActivity).getAllLeaderboardsIntent()
				: PlayGames.getLeaderboardsClient(baseActivity).getLeaderboardIntent(leaderboard_id), REQUEST_LEADERBOARD);
	}
	@Override
	public void sendScore(String leaderboard_id, int score) {
		// Unlike the screens, no sign-in check is made before submitting.
		PlayGames.getLeaderboardsClient(baseActivity).submitScore(leaderboard_id, score);
	}
	@Override
	public void sendScores() {
		for (Map.Entry<String, Integer> entry : scoreList) {
			sendScore(entry.getKey(), entry.getValue());
		}
		// Entries are cleared after submitting without observing results, so a failed submit is
		// not retried.
		scoreList.clear();
	}
	@Override
	public void addScore(String leaderboard_id, int score) {
		scoreList.add(new AbstractMap.SimpleEntry<String, Integer>(leaderboard_id, score));
	}
	@Override
	public void resetScores() {
		scoreList.clear();
	}

	///////
	// AchievementInterface
	@Override
	public boolean isLoginedAchievement() {
		return logined;
	}
	@Override
	public void loginAchievement() {
		login();
	}
	@Override
	public void showAchievement() {
		startScreen(PlayGames.getAchievementsClient(baseActivity).getAchievementsIntent(), REQUEST_ACHIEVEMENT);
	}
	@Override
	public void sendAchievement(String achievement_id, int value) {
		// value is a percent: 100 or more unlocks, below that sets the steps.
		if (value >= 100) {
			PlayGames.getAchievementsClient(baseActivity).unlock(achievement_id);
		}
		else {
			// A value of 40 gives setSteps(id, 40), while 100 or 150 both unlock.
			PlayGames.getAchievementsClient(baseActivity).setSteps(achievement_id, value);
		}
	}
	@Override
	public void sendAchievements() {
		for (Map.Entry<String, Integer> entry : achievementList) {
			sendAchievement(entry.getKey(), entry.getValue());
		}
		achievementList.clear();
	}
	@Override
	public void addAchievements(String achievement_id, int value) {
		achievementList.add(new AbstractMap.SimpleEntry<String, Integer>(achievement_id, value));
	}
	@Override
	public void resetAchievements() {
		achievementList.clear();
	}
}
