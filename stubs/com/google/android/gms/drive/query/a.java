/*
 * Stand-in for Google Play services' Filters (obfuscated name a).
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class a {

	/** The field equals the value. */
	public static Filter a(final d field, final Object value) {
		return new Filter() {
			@Override
			public boolean matches(Metadata metadata) {
				return value.equals(field.of(metadata));
			}
		};
	}

	/** Every filter passes. */
	public static Filter a(final Filter... filters) {
		return new Filter() {
			@Override
			public boolean matches(Metadata metadata) {
				for (Filter filter : filters) {
					if (!filter.matches(metadata)) {
						return false;
					}
				}
				return true;
			}
		};
	}
}
