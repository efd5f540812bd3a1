/*
 * Stand-in for Google Play services' Drive (obfuscated name a): the Drive API, its scopes, and the
 * Drive kept in a folder on the device.
 */
package com.google.android.gms.drive;

public class a {

	public static final com.google.android.gms.common.api.a f = new com.google.android.gms.common.api.a("drive");

	public static final com.google.android.gms.common.api.a b = new com.google.android.gms.common.api.a("drive.file");

	public static final com.google.android.gms.common.api.a c = new com.google.android.gms.common.api.a("drive.appfolder");

	public static final DriveApi h = new DriveApi();
}
