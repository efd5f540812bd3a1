/*
 * Handles the "Yes" button of KeepRecord: it takes the file of the record the database returns as
 * latest, sends it to Dropbox and to a new DriveSyncManager, then closes the activity. Each
 * destination is used only when it is linked or connected and either its Wi-Fi-only setting is off
 * or Wi-Fi is connected. This is the same rule CallRecorderService applies when no prompt is
 * shown.
 */
package polis.app.callrecorder.pro.service;

import android.content.DialogInterface;

import java.io.File;

import polis.app.callrecorder.pro.cloud.drive.DriveSyncManager;
import polis.app.callrecorder.pro.cloud.dropbox.DropboxManager;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

class SaveClickListener implements DialogInterface.OnClickListener {
	private final KeepRecord activity;

	SaveClickListener(final KeepRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		RecordingDatabase recordingDatabase = new RecordingDatabase(activity
				.getBaseContext());
		Recording lastRecord = recordingDatabase.getLatestRecord();
		File file = new File(lastRecord.getFileName());
		// Only the file path is needed from here on, so the database is closed before the network
		// checks.
		recordingDatabase.close();
		DropboxManager dropboxUploader = new DropboxManager(
				activity.getApplicationContext());
		boolean isWifiConnected = activity.isWifiConnected();
		if (isWifiConnected && activity.settings.isDropboxWifiOnly()
				&& dropboxUploader.isLinked()
				|| !activity.settings.isDropboxWifiOnly()
				&& dropboxUploader.isLinked()) {
			dropboxUploader.uploadFile(file.getAbsoluteFile());
		}
		if (isWifiConnected && activity.settings.isGoogleDriveWifiOnly()
				&& activity.settings.isGoogleDriveConnected()
				|| !activity.settings.isGoogleDriveWifiOnly()
				&& activity.settings.isGoogleDriveConnected()) {
			DriveSyncManager driveUploader = new DriveSyncManager(
					activity.getApplicationContext(), file);
		}
		activity.finish();
	}

}
