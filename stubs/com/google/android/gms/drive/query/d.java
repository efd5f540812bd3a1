/*
 * Stand-in for Google Play services' SearchableField (obfuscated name d): title, MIME type and
 * trashed.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class d {

	public static final d a = new d(0);

	public static final d b = new d(1);

	public static final d c = new d(2);

	private final int field;

	private d(int field) {
		this.field = field;
	}

	Object of(Metadata metadata) {
		switch (field) {
			case 0:
				return metadata.getTitle();
			case 1:
				return metadata.getMimeType();
			default:
				return metadata.isTrashed();
		}
	}
}
