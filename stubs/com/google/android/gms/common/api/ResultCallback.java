/*
 * Stands in for Google Play services' ResultCallback (com.google.android.gms.common.api), which can't be
 * had here: receives a PendingResult stand-in's result on the main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
