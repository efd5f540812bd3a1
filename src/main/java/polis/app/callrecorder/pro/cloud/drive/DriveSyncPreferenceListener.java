/*
 * Starts a full Google Drive upload when the sync preference is tapped. It calls startSync, which
 * shows a progress dialog and runs uploadAll on a new thread; returning false keeps the default
 * click handling.
 */
package polis.app.callrecorder.pro.cloud.drive;

import android.preference.Preference;

class DriveSyncPreferenceListener implements Preference.OnPreferenceClickListener {
    final GoogleDrivePreferencesActivity activity;

    DriveSyncPreferenceListener(GoogleDrivePreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //start synchronizing with Google Drive
        activity.startSync();
        return false;
    }
}
