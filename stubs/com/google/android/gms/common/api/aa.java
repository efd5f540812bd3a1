/*
 * Stand-in for Google Play services' ResultCallback (obfuscated name aa).
 */
package com.google.android.gms.common.api;

public interface aa {

	void a(z result);
}
