/*
 * Stand-in for Google Play services' Api and Scope (obfuscated name a): a named API or scope that a
 * client asks for.
 */
package com.google.android.gms.common.api;

public class a {

	public final String name;

	public a(String name) {
		this.name = name;
	}
}
