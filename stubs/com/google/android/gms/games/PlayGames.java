/*
 * Stand-in for Google Play Games Services: hands out the clients. The player and what was sent are
 * kept in the app's storage ("play_games"): the player is signed out until signed in, and scores
 * and steps are kept per id.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PlayGames {
	public static GamesSignInClient getGamesSignInClient(Activity activity) {
		return new GamesSignInClient(store(activity));
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient(store(activity));
	}

	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient(store(activity));
	}

	static SharedPreferences store(Activity activity) {
		return activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}

	static boolean signedIn(SharedPreferences store) {
		return store.getBoolean("signed_in", false);
	}
}
