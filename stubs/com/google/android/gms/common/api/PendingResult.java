/*
 * Stands in for Google Play services' PendingResult (com.google.android.gms.common.api), which can't be
 * had here. The stand-in calls behind it (the local Drive) are done by the time it is made; the result
 * goes to the callback on the main thread, as Play services delivers it.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(final ResultCallback<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
