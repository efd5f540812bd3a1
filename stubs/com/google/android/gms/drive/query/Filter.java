/*
 * Stand-in for Google Play services' Filter: a test on a Drive entry.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public interface Filter {

	boolean matches(Metadata metadata);
}
