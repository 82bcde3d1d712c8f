/*
 * Stands in for Google Play services' Scope (com.google.android.gms.common.api), which can't be had
 * here: an OAuth scope asked for by a GoogleApiClient stand-in.
 */
package com.google.android.gms.common.api;

public final class Scope {

	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}

	@Override
	public String toString() {
		return scopeUri;
	}
}
