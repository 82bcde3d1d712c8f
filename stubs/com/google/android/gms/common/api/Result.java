/*
 * Stands in for Google Play services' Result (com.google.android.gms.common.api), which can't be had
 * here: what a PendingResult stand-in delivers.
 */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
