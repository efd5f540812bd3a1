/*
 * Stand-in for Google Play services' DriveContents: bytes written before a file is created.
 */
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class DriveContents {

	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/** The stream to write the contents to. */
	public OutputStream b() {
		return bytes;
	}
}
