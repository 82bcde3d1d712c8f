/*
 * Stands in for Google Play services' UserRecoverableAuthException (com.google.android.gms.auth), which
 * can't be had here: an auth failure the user can mend through the screen its intent starts. The
 * stand-in GoogleAuthUtil asks no consent, so it throws none; the app and the Drive client library
 * catch it.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent == null ? null : new Intent(intent);
	}
}
