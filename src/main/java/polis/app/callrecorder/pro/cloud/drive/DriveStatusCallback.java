/*
 * Receives a Drive result for its DriveSyncUploadCallback owner, casts it to the Drive result type
 * and tests result.b().e().
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class DriveStatusCallback implements aa {

	final DriveSyncUploadCallback owner;

	DriveStatusCallback(DriveSyncUploadCallback owner) {
		this.owner = owner; 
	}

	@Override
	public void a(z resources) {
		handleStatusResult((com.google.android.gms.drive.l) resources);
	}
	
	public void handleStatusResult(com.google.android.gms.drive.l result) {
		if (result.b().e()) {
		}
	}
}
