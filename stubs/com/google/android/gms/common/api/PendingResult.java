/*
 * Stand-in for Google Play services' PendingResult: hands its result to a callback on the main
 * looper, as the services do.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult {

	private final z result;

	public PendingResult(z result) {
		this.result = result;
	}

	/** Sets the callback that receives the result. */
	public void a(final aa callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}
}
