/*
 * Stands in for Google Play services' GoogleAuthException (com.google.android.gms.auth), which can't be
 * had here: thrown by the GoogleAuthUtil stand-in when no token can be given.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
