/*
 * Stand-in for Google Play Games Services (a sign-in service, not rebuilt here): the SDK's set-up,
 * which the stand-in does not need.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
	public static void initialize(Context context) {
	}
}
