/*
 * Stand-in for Google Play services' MetadataChangeSet.Builder (obfuscated name v).
 */
package com.google.android.gms.drive;

public class v {

	private String title;

	/** Sets the title. */
	public v b(String title) {
		this.title = title;
		return this;
	}

	/** Sets the MIME type, which the Drive on the device does not keep for files. */
	public v a(String mimeType) {
		return this;
	}

	public u a() {
		return new u(title);
	}
}
