/*
 * Stand-in for Google Play Games Services: whether the player is signed in.
 */
package com.google.android.gms.games;

public final class AuthenticationResult {
	private final boolean authenticated;

	AuthenticationResult(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}
}
