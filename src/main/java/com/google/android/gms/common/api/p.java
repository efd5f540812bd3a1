/*
 * Interface of client operations: methods taking r callbacks and t listeners, a Looper accessor,
 * writing to a PrintWriter with a prefix, and methods that take and return ac values.
 */
package com.google.android.gms.common.api;

import android.os.Looper;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface p {

	public void b();

	public void c();

	public boolean d();

	public boolean e();

	public void a(r callbacks);

	public void a(t listener);

	public void b(r callbacks);

	public void b(t listener);

	public Looper a();

	public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

	public ac a(ac call);

	public ac b(ac call);

	public i a(j holder);
}
