/*
 * Stand-in for Google Play services' MetadataBufferResult (obfuscated name h).
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.z;

public class h implements z {

	private final MetadataBuffer buffer;

	h(MetadataBuffer buffer) {
		this.buffer = buffer;
	}

	public MetadataBuffer c() {
		return buffer;
	}
}
