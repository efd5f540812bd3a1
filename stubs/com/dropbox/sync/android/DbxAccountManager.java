/*
 * Stand-in for the Dropbox Sync SDK's DbxAccountManager (sign-in; a plain stand-in): linking
 * succeeds at once and is kept in the app's preferences.
 */
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DbxAccountManager {

	private final Context context;
	private final SharedPreferences preferences;

	private DbxAccountManager(Context context) {
		this.context = context.getApplicationContext();
		preferences = context.getSharedPreferences("dropbox", Context.MODE_PRIVATE);
	}

	public static DbxAccountManager getInstance(Context context, String appKey, String appSecret) {
		return new DbxAccountManager(context);
	}

	public void startLink(Activity activity, int requestCode) {
		// Links at once. The Dropbox SDK opens a sign-in activity instead.
		preferences.edit().putBoolean("linked", true).commit();
	}

	public boolean hasLinkedAccount() {
		return preferences.getBoolean("linked", false);
	}

	public DbxAccount getLinkedAccount() {
		return hasLinkedAccount() ? new DbxAccount(this) : null;
	}

	public void unlink() {
		preferences.edit().putBoolean("linked", false).commit();
	}

	Context context() {
		return context;
	}
}
