/*
 * Stands in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth), which can't be had
 * here. Works over the device's AccountManager: a "com.google" account on the device gets a token
 * ("local:" + its name, which the local Drive in stubs/localdrive accepts); any other name fails. Tokens
 * are not kept, so clearing or invalidating one has nothing to remove.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private GoogleAuthUtil() {
	}

	/** Used by the Drive client library's GoogleAccountCredential. */
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE))
			if (account.name.equals(accountName))
				return "local:" + account.name;
		throw new GoogleAuthException("BadUsername");
	}

	public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
	}

	public static void invalidateToken(Context context, String token) {
	}
}
