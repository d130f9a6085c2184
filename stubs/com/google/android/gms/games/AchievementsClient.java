/*
 * Stand-in for Google Play Games Services' achievements: for a signed-in player, the steps set are
 * kept per achievement ("steps/ID"), and an unlocked one is kept as "unlocked/ID".
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
	private final SharedPreferences store;

	AchievementsClient(SharedPreferences store) {
		this.store = store;
	}

	public void unlock(String id) {
		if (PlayGames.signedIn(store)) store.edit().putBoolean("unlocked/" + id, true).apply();
	}

	public void setSteps(String id, int numSteps) {
		if (PlayGames.signedIn(store)) store.edit().putInt("steps/" + id, numSteps).apply();
	}

	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
	}
}
