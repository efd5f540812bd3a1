/*
 * Stand-in for the Dropbox Sync SDK's DbxAccount: the linked account.
 */
package com.dropbox.sync.android;

public class DbxAccount {

	final DbxAccountManager manager;

	DbxAccount(DbxAccountManager manager) {
		this.manager = manager;
	}
}
