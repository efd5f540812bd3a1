/*
 * Switches the Google Drive link preference between logout and login. When the connected flag is
 * set and the activity holds an account name, it calls c() on the client, clears the stored flag
 * and email, and puts the preferences back in their logged-out state. Otherwise it reads a status
 * number from com.google.android.gms.common.c.a and either shows the dialog built for that number
 * or starts account selection.
 */
package polis.app.callrecorder.pro.cloud.drive;

import android.app.Dialog;
import android.preference.Preference;

import polis.app.callrecorder.pro.R;

class DriveLinkPreferenceListener implements Preference.OnPreferenceClickListener {
    final GoogleDrivePreferencesActivity activity;

    DriveLinkPreferenceListener(GoogleDrivePreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //perform login or logout from Google Drive

        if(activity.settings.isGoogleDriveConnected()
                && activity.accountName!=null){
            activity.apiClient.c();
            activity.settings.setGoogleDriveConnected(false);
            activity.settings.setGoogleDriveEmail(null);

            activity.linkPreference.setTitle(activity.getString(R.string.login));
            activity.linkPreference.setSummary(activity.getString(R.string.google_drive_link));
            // Sync and Wi-Fi-only stay disabled while unlinked; the activity's a(Bundle) enables
            // them again after the next connection.
            activity.syncPreference.setEnabled(false);
            activity.wifiOnlyPreference.setEnabled(false);

        }else{
            //check if Google Play Services are available
            final int errorNum = com.google.android.gms.common.c.a(activity.getApplicationContext());

            // Zero goes on to account choice. The dialog is given REQUEST_CODE_RESOLUTION, so its
            // outcome reaches the resolution branch of onActivityResult.
            if (errorNum != 0) {
                final Dialog errorDialog = com.google.android.gms.common.c.a(errorNum, activity.activity,
                        GoogleDrivePreferencesActivity.REQUEST_CODE_RESOLUTION);
                errorDialog.show();

            }else{
                activity.chooseAccount();
            }
        }

        // Returning false leaves the click to the default preference handling as well.
        return false;
    }
}
