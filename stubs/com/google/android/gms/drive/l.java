/*
 * Stand-in for Google Play services' DriveFileResult (obfuscated name l).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;

public class l implements z {

	private final Status status;

	l(Status status) {
		this.status = status;
	}

	public Status b() {
		return status;
	}
}
