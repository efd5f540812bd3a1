/*
 * Stand-in for Google Play services' MetadataBuffer: the entries that a query found.
 */
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {

	private final List<Metadata> entries;

	MetadataBuffer(List<Metadata> entries) {
		this.entries = entries;
	}

	/** The number of entries. */
	public int b() {
		return entries.size();
	}

	/** The entry at the index. */
	public Metadata b(int index) {
		return entries.get(index);
	}

	/** Releases the buffer. */
	public void c() {
		entries.clear();
	}
}
