/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (obfuscated name c): the stand-in
 * services are always present; error codes get a plain dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

	/** Availability of the services: 0, success. */
	public static int a(Context context) {
		// Always success here; the real check can report services that are missing or out of date.
		return 0;
	}

	/** Whether the user can fix the error: services missing, out of date, disabled or invalid. */
	public static boolean b(int errorCode) {
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	/** The dialog that tells of the error. */
	public static Dialog a(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/** Shows the error dialog for a fragment's request. */
	public static boolean a(int errorCode, Activity activity, android.support.v4.app.Fragment fragment, int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = a(errorCode, activity, requestCode);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return true;
	}
}
