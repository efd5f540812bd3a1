/*
 * Stand-in for Google Play services' Query: the filter that a Drive entry must pass.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public class Query {

	private final Filter filter;

	Query(Filter filter) {
		this.filter = filter;
	}

	public boolean matches(Metadata metadata) {
		return filter.matches(metadata);
	}
}
