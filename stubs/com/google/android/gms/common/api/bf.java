/*
 * Stand-in for Google Play services' error-resolution fragment (obfuscated name bf; sign-in, a
 * plain stand-in): bj, given, runs over it; nothing in the app adds it.
 */
package com.google.android.gms.common.api;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;

public class bf extends Fragment implements DialogInterface.OnCancelListener {

	/** Ends the resolution: the fragment leaves its activity. */
	public void a() {
		if (isAdded()) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		a();
	}

	/** A failure that neither a resolution nor a dialog can take ends the resolution too. */
	static void access$1400(bf fragment, int index, ConnectionResult result) {
		fragment.a();
	}
}
