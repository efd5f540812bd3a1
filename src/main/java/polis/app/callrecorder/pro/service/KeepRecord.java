package polis.app.callrecorder.pro.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;

/**
 * An activity to show a dialog if the user wants to keep the record or not.
 */
public class KeepRecord extends Activity {
	AppPreferences settings;

	/**
	 * WiFi connection checker
	 * 
	 * @return true if the device is connected to a WiFi network
	 */
	final boolean isWifiConnected() {
		// Same check as in CallRecorderService. It is package-visible so SaveClickListener can
		// apply the Wi-Fi-only rules.
		boolean connected = false;
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		for (NetworkInfo networkInfo : info) {
			if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
				connected = true;
			}
		}
		return connected;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = AppPreferences.getInstance();
		// Must run before the dialog, because the listeners read upload preferences through
		// settings.
		settings.initialize(getApplicationContext());
		// Not cancelable, so the dialog ends only through Yes or No, and both finish this
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Generate message
		builder.setMessage(getString(R.string.save_the_call))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new SaveClickListener(this))
				.setNegativeButton(getString(R.string.no),
						new DiscardClickListener(this));
		// Show dialog
		AlertDialog alert = builder.create();
		alert.show();
	}
}
