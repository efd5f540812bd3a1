/*
 * Handles the result of a Drive lookup by counting the entries in result.c(). With at least one
 * entry, the id of the first entry becomes the saved folder id and the pending upload resumes
 * exactly as in DriveMetadataCallback. With no entries, the DriveSyncManager is asked to create a
 * folder instead.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class DriveQueryCallback implements aa {
	
	final DriveSyncManager helper;
	
	DriveQueryCallback(DriveSyncManager helper) {
		this.helper = helper; 
	}

	@Override
	public void a(z resources) {
		handleQueryResult((com.google.android.gms.drive.h) resources);
	}
	
	public void handleQueryResult(com.google.android.gms.drive.h result) {
		if (result.c().b() > 0) {
			// folder found: remember its id and continue with the upload
			helper.settings.setGoogleDriveFolderId(result.c().b(0).a().a());
			if (helper.pendingFile == null) {
				helper.uploadAll();
			} else {
				helper.uploadFile(helper.pendingFile);
			}
		} else {
			helper.createFolder();
		}
		// Runs on both branches, after the id has already been read from the first entry.
		result.c().c();
	}
}
