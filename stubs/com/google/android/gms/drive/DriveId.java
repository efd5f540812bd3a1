/*
 * Stand-in for Google Play services' DriveId (obfuscated names): a path inside the account's Drive.
 */
package com.google.android.gms.drive;

public class DriveId {

	final String path;

	DriveId(String path) {
		this.path = path;
	}

	/** Decodes an id. */
	public static DriveId a(String encoded) {
		return new DriveId(encoded.substring("DriveId:".length()));
	}

	/** Encodes the id. */
	public String a() {
		return "DriveId:" + path;
	}
}
