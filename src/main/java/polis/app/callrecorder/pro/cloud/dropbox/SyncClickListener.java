/*
 * Starts a full upload with a progress dialog, using the clicked preference's context, and returns
 * true to mark the click as handled.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.preference.Preference;

class SyncClickListener implements Preference.OnPreferenceClickListener {
	final DropboxPreferencesActivity activity;
	
	SyncClickListener(DropboxPreferencesActivity activity) {
		this.activity = activity; 
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.manager.syncWithProgress(preference.getContext());
		return true;
	}
}
