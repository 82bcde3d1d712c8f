/*
 * Stands in for Google Play services' Api (com.google.android.gms.common.api), which can't be had here:
 * names a service a GoogleApiClient stand-in is built for (e.g. Drive.API).
 */
package com.google.android.gms.common.api;

public final class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
