/*
 * Stand-in for the Dropbox Sync SDK's DbxFileSystem (the Dropbox server; a plain stand-in): the
 * account's app folder is kept in a folder on the device.
 */
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;

public class DbxFileSystem {

	private final File folder;

	private DbxFileSystem(File folder) {
		this.folder = folder;
	}

	public static DbxFileSystem forAccount(DbxAccount account) throws DbxException.Unauthorized {
		if (account == null || !account.manager.hasLinkedAccount()) {
			throw new DbxException.Unauthorized("not linked");
		}
		File folder = new File(account.manager.context().getFilesDir(), "dropbox");
		folder.mkdirs();
		return new DbxFileSystem(folder);
	}

	/** Creates a new file; a name that exists already fails. */
	public DbxFile create(DbxPath path) throws DbxException {
		File file = new File(folder, path.path);
		try {
			if (file.createNewFile()) {
				return new DbxFile(file);
			}
		} catch (IOException e) {
			throw new DbxException(e.getMessage());
		}
		throw new DbxException("exists: " + path.path);
	}
}
