/*
 * Stand-in for the Dropbox Sync SDK's DbxFile: a file of the app folder on the device.
 */
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DbxFile {

	private final File file;

	DbxFile(File file) {
		this.file = file;
	}

	/** Copies the local file's bytes in. */
	public void writeFromExistingFile(File source, boolean shareOwnership) throws IOException {
		// The shareOwnership flag is ignored here and the bytes are always copied.
		Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * The SDK's close releases the open file; here it does nothing.
	 */
	public void close() {
	}
}
