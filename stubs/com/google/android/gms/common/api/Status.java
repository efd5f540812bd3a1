/*
 * Stand-in for Google Play services' Status: whether an operation succeeded.
 */
package com.google.android.gms.common.api;

public class Status {

	private final boolean success;

	public Status(boolean success) {
		this.success = success;
	}

	/** Whether the operation succeeded. */
	public boolean e() {
		return success;
	}
}
