/*
 * Stands in for Google Play services' GooglePlayServicesAvailabilityException
 * (com.google.android.gms.auth), which can't be had here. Only the Drive client library
 * (google-api-client-android's GoogleAccountCredential) names it; the stand-ins throw none.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

	private final int connectionStatusCode;

	GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
		super(message, intent);
		this.connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return connectionStatusCode;
	}
}
