/*
 * Stand-in for Google Play services' Query.Builder (obfuscated name c).
 */
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

public class c {

	private final List<Filter> filters = new ArrayList<Filter>();

	/** Adds a filter. */
	public c a(Filter filter) {
		filters.add(filter);
		return this;
	}

	public Query a() {
		return new Query(com.google.android.gms.drive.query.a.a(filters.toArray(new Filter[0])));
	}
}
