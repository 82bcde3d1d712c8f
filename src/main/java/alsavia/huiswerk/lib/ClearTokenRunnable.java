/*
 * Fetches the OAuth token for the given account with the Drive app-data scope and invalidates it
 * with GoogleAuthUtil. Afterwards it reopens account selection, so the user can pick an account
 * again.
 */
package alsavia.huiswerk.lib;

import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.Arrays;

/**
 * Clear the Google Drive token and choose an account again
 */
class ClearTokenRunnable  implements Runnable {
    final InstellingenBackup settings;
	private final String accountName;

    ClearTokenRunnable(InstellingenBackup settings, String accountName) {
        this.settings = settings;
		this.accountName = accountName;
    }

	
	@Override
	public void run() {
		String SCOPE = "https://www.googleapis.com/auth/drive.appdata";
		GoogleAccountCredential credential = GoogleAccountCredential
			.usingOAuth2(InstellingenBackup.activity,
				Arrays.asList(SCOPE));
		// The account name is set before getToken, so the fetched and cleared token belongs to
		// this account.
		credential.setSelectedAccountName(this.accountName);
        try {
            String token = credential.getToken();
			GoogleAuthUtil.clearToken(InstellingenBackup.activity, token);
			Log.e("HwSync", "Token destroyed for " + this.accountName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether clearing succeeded or not, so the user always reaches the account picker.
        this.settings.chooseAccount();
	}
}
