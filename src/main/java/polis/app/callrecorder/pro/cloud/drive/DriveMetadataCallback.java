/*
 * Receives a Drive result through the callback interface and, when result.b().e() is true, saves
 * the id read through result.a().a().a() as the Google Drive folder id in the shared settings,
 * then resumes the upload the DriveSyncManager was holding.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class DriveMetadataCallback implements aa {
	
	final DriveSyncManager helper;
	
	DriveMetadataCallback(DriveSyncManager helper) {
		this.helper = helper; 
	}

	@Override
	public void a(z resources) {
		handleMetadataResult((com.google.android.gms.drive.m) resources);
	}
	
	public void handleMetadataResult(com.google.android.gms.drive.m result) {
		if (result.b().e()) {
			helper.settings.setGoogleDriveFolderId(result.a().a().a());
			// A null pendingFile means every recording is uploaded; otherwise only that one file
			// is sent.
			if (helper.pendingFile == null) {
				helper.uploadAll();
			} else {
				helper.uploadFile(helper.pendingFile);
			}
		}
	}
}
