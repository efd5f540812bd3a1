/*
 * Stand-in for Google Play services' GoogleApiClient (sign-in and the Drive server; a plain
 * stand-in): connecting as a named account succeeds, without one it fails with
 * SIGN_IN_REQUIRED. The account's Drive is kept in a folder on the device.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Client implements p {

	private final Context context;
	private final String accountName;
	private final List<a> apis;
	private final List<r> callbacks = new ArrayList<r>();
	private final List<t> listeners = new ArrayList<t>();
	private boolean connecting;
	private boolean connected;

	Client(Context context, String accountName, List<a> apis) {
		this.context = context;
		this.accountName = accountName;
		this.apis = apis;
	}

	/** The folder that holds the account's Drive. */
	public File folder() {
		File folder = new File(context.getFilesDir(), "drive/" + accountName);
		folder.mkdirs();
		return folder;
	}

	@Override
	public void b() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				connecting = false;
				// In this stub, connecting succeeds only because an account name was given, and
				// fails with SIGN_IN_REQUIRED when it is null; real Google Play services also
				// check the account, the services and the requested APIs before reporting success.
				connected = accountName != null;
				if (connected) {
					for (r callback : new ArrayList<r>(callbacks)) {
						callback.a((android.os.Bundle) null);
					}
				} else {
					for (t listener : new ArrayList<t>(listeners)) {
						listener.a(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
					}
				}
			}
		});
	}

	@Override
	public void c() {
		connecting = false;
		connected = false;
	}

	@Override
	public boolean d() {
		return connected;
	}

	@Override
	public boolean e() {
		return connecting;
	}

	@Override
	public void a(r callbacks) {
		this.callbacks.add(callbacks);
	}

	@Override
	public void a(t listener) {
		listeners.add(listener);
	}

	@Override
	public void b(r callbacks) {
		this.callbacks.remove(callbacks);
	}

	@Override
	public void b(t listener) {
		listeners.remove(listener);
	}

	@Override
	public Looper a() {
		return Looper.getMainLooper();
	}

	@Override
	public void a(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
		writer.print(prefix + "account=" + accountName + " connected=" + connected + " apis:");
		for (a api : apis) {
			writer.print(" " + api.name);
		}
		writer.println();
	}

	@Override
	public ac a(ac call) {
		return call;
	}

	@Override
	public ac b(ac call) {
		return call;
	}

	@Override
	public i a(j holder) {
		return null;
	}
}
