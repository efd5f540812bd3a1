/*
 * Preference click listener bound to the Dropbox settings activity; returning false leaves the
 * click to the preference's default handling.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.preference.Preference;

class DefaultClickListener implements Preference.OnPreferenceClickListener {
	final DropboxPreferencesActivity activity;
	
	DefaultClickListener(DropboxPreferencesActivity activity) {
		this.activity = activity; 
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
