/*
 * Stand-in for Google Play services' Metadata: a Drive entry's id, title and type.
 */
package com.google.android.gms.drive;

import java.io.File;

public class Metadata {

	/** The MIME type of folders. */
	public static final String FOLDER = "application/vnd.google-apps.folder";

	private final DriveId id;
	private final File file;

	Metadata(DriveId id, File file) {
		this.id = id;
		this.file = file;
	}

	/** The entry's id. */
	public DriveId a() {
		return id;
	}

	public String getTitle() {
		return file.getName();
	}

	/** Folders have the folder type; files keep no type on the device. */
	public String getMimeType() {
		return file.isDirectory() ? FOLDER : null;
	}

	/** The Drive on the device has no bin. */
	public boolean isTrashed() {
		return false;
	}
}
