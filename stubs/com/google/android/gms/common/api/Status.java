/*
 * Stands in for Google Play services' Status (com.google.android.gms.common.api), which can't be had
 * here: success (code 0) or a failure with its message.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

	public static final int SUCCESS = 0;
	public static final int ERROR = 13;

	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public boolean isSuccess() {
		return statusCode <= SUCCESS;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public Status getStatus() {
		return this;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
	}
}
