/*
 * Stand-in for Google Play services' DriveContentsResult (obfuscated name g).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.z;

public class g implements z {

	private final DriveContents contents;

	g(DriveContents contents) {
		this.contents = contents;
	}

	public DriveContents c() {
		return contents;
	}
}
