/*
 * Keeps one string, the Firebase token, under key firebase_token in the private preferences file
 * gh_firebase_token.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebaseTokenSharedPreferences {

	private SharedPreferences sp;

	public FirebaseTokenSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gh_firebase_token", Context.MODE_PRIVATE);
	}

	public void setFirebaseToken(String firebaseToken) {
		sp.edit().putString("firebase_token", firebaseToken).apply();
	}

	public String getFirebaseToken() {
		// Returns an empty string, not null, until a token is stored.
		return sp.getString("firebase_token", "");
	}
}
