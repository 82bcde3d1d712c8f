/*
 * Account authenticator whose operations do no real work. Five of them (token, token label,
 * credentials update, property editing and feature checks) throw UnsupportedOperationException.
 * confirmCredentials and addAccount simply return null.
 */
package alsavia.huiswerk.lib;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Bare-bones implementation of an authenticator for the sync adapter.
 */
public class SyncAccountAuthenticator extends AbstractAccountAuthenticator {
	final SyncAccountService service;

	/**
	 * The owning service is stored separately from the application context, which goes to the
	 * framework superclass.
	 */
	public SyncAccountAuthenticator(SyncAccountService context, Context applicationContext) {
		super(applicationContext);
		this.service=context;
	}


	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		// Any caller of these five operations gets an UnsupportedOperationException, so nothing
		// may rely on tokens, labels, properties or features from this authenticator.
		throw new UnsupportedOperationException();
	}


	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		throw new UnsupportedOperationException();
	}


	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		throw new UnsupportedOperationException();
	}


	@Override
	public String getAuthTokenLabel(String authTokenType) {
		throw new UnsupportedOperationException();
	}


	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		throw new UnsupportedOperationException();
	}


	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		// Returns null without prompting the user or checking any credentials.
		return null;
	}


	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType, String[] requiredFeatures,
			Bundle options) {
		// Adds nothing and starts no activity; it only returns null.
		return null;
	}
}
