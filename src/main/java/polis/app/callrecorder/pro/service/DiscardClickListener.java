/*
 * Handles the "No" button of KeepRecord: it deletes the file of the record the database returns as
 * latest, removes that row, and closes the activity. It relies on CallRecorderService having
 * inserted the row before showing the prompt.
 */
package polis.app.callrecorder.pro.service;

import android.content.DialogInterface;

import java.io.File;

import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

class DiscardClickListener implements DialogInterface.OnClickListener {
	private final KeepRecord activity;

	DiscardClickListener(final KeepRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		RecordingDatabase recordingDatabase = new RecordingDatabase(activity
				.getBaseContext());
		Recording lastRecord = recordingDatabase.getLatestRecord();
		(new File(lastRecord.getFileName())).delete();
		recordingDatabase.deleteRecord(lastRecord);
		recordingDatabase.close();
		activity.finish();
	}

}
