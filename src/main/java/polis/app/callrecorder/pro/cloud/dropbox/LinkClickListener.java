/*
 * Toggles the Dropbox link: a linked account is unlinked, and otherwise the link flow starts from
 * the preference's context. The screen refreshes right away in either case and refreshes again in
 * onActivityResult when the link flow returns.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.preference.Preference;

class LinkClickListener implements Preference.OnPreferenceClickListener {
	final DropboxPreferencesActivity activity;
	
	LinkClickListener(DropboxPreferencesActivity activity) {
		this.activity = activity; 
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (activity.manager.isLinked()) {
			activity.manager.unlink();
		} else {
			activity.manager.startLink(preference.getContext());
		}
		activity.refreshPreferenceState();
		return true;
	}
}
