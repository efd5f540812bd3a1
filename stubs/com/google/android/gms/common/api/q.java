/*
 * Stand-in for Google Play services' GoogleApiClient.Builder (obfuscated name q).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class q {

	private final Context context;
	private final List<a> apis = new ArrayList<a>();
	private final List<r> callbacks = new ArrayList<r>();
	private final List<t> listeners = new ArrayList<t>();
	private String accountName;

	public q(Context context) {
		this.context = context;
	}

	/** Asks for an API or a scope. */
	public q a(a api) {
		apis.add(api);
		return this;
	}

	/** The account to connect as. */
	public q a(String accountName) {
		this.accountName = accountName;
		return this;
	}

	public q a(r callbacks) {
		this.callbacks.add(callbacks);
		return this;
	}

	public q a(t listener) {
		listeners.add(listener);
		return this;
	}

	/** Builds the client. */
	public p b() {
		// No check here, whereas the real builder throws when no API was added.
		Client client = new Client(context, accountName, apis);
		for (r callback : callbacks) {
			client.a(callback);
		}
		for (t listener : listeners) {
			client.a(listener);
		}
		return client;
	}
}
