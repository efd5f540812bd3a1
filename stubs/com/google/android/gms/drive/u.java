/*
 * Stand-in for Google Play services' MetadataChangeSet (obfuscated name u).
 */
package com.google.android.gms.drive;

public class u {

	final String title;

	u(String title) {
		this.title = title;
	}
}
