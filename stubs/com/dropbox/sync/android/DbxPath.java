/*
 * Stand-in for the Dropbox Sync SDK's DbxPath: a path in the app folder.
 */
package com.dropbox.sync.android;

public class DbxPath {

	final String path;

	public DbxPath(String path) {
		// No check here, unlike the SDK's DbxPath, which rejects an invalid path.
		this.path = path;
	}
}
