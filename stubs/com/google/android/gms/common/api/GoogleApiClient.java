/*
 * Stands in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which can't
 * be had here. Works over the device's AccountManager: connect() connects when the chosen "com.google"
 * account (setAccountName, else the first one on the device) is on the device, else it fails with
 * ConnectionResult SIGN_IN_REQUIRED (no resolution). The outcome reaches the callbacks on the main
 * thread, as Play services delivers it.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private String accountName;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Ignores the Api it is given, unlike Play services, which records it and connects the
		 * client to that service.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		/**
		 * Drops the scope, where Play services records it for the connection.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder setAccountName(String accountName) {
			this.accountName = accountName;
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * Builds even when no Api was added, unlike Play services, whose build() throws
		 * IllegalStateException in that case.
		 */
		public GoogleApiClient build() {
			GoogleApiClient client = new GoogleApiClient(context, accountName);
			client.callbacks.addAll(callbacks);
			client.failedListeners.addAll(failedListeners);
			return client;
		}
	}

	private final Context context;
	private final String accountName;
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connected;

	private GoogleApiClient(Context context, String accountName) {
		this.context = context;
		this.accountName = accountName;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (connected)
					return;
				for (Account account : AccountManager.get(context).getAccountsByType("com.google"))
					if (accountName == null || account.name.equals(accountName))
						connected = true;
				if (connected) {
					for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks))
						c.onConnected(null);
				} else {
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
					for (OnConnectionFailedListener l : new ArrayList<OnConnectionFailedListener>(failedListeners))
						l.onConnectionFailed(result);
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void registerConnectionCallbacks(ConnectionCallbacks callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
		if (!failedListeners.contains(listener))
			failedListeners.add(listener);
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
		callbacks.remove(callback);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}
}
