/*
 * Stand-in for Google Play services' DriveFolderResult (obfuscated name m).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;

public class m implements z {

	private final Status status;
	private final DriveFolder folder;

	m(Status status, DriveFolder folder) {
		this.status = status;
		this.folder = folder;
	}

	public Status b() {
		return status;
	}

	public DriveFolder a() {
		return folder;
	}
}
