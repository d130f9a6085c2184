/*
 * Stand-in for Google Play Games Services' sign-in: signIn() signs the player in.
 */
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * signIn here succeeds at once, with no sign-in screen.
 */
public class GamesSignInClient {
	private final SharedPreferences store;

	GamesSignInClient(SharedPreferences store) {
		this.store = store;
	}

	public Task<AuthenticationResult> isAuthenticated() {
		return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn(store)));
	}

	public Task<AuthenticationResult> signIn() {
		store.edit().putBoolean("signed_in", true).apply();
		return isAuthenticated();
	}
}
