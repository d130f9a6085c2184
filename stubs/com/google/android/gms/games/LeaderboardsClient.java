/*
 * Stand-in for Google Play Games Services' leaderboards: a signed-in player's submitted score is
 * kept per board ("score/ID"), the best one staying; the screens are intents for the Games app.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
	private final SharedPreferences store;

	LeaderboardsClient(SharedPreferences store) {
		this.store = store;
	}

	public void submitScore(String leaderboardId, long score) {
		if (!PlayGames.signedIn(store)) return;
		String key = "score/" + leaderboardId;
		// Keeps the highest, unlike Play Games lower-is-better boards.
		store.edit().putLong(key, Math.max(score, store.getLong(key, Long.MIN_VALUE))).apply();
	}

	public Task<Intent> getLeaderboardIntent(String leaderboardId) {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId));
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
	}
}
