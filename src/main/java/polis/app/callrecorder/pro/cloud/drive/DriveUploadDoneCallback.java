/*
 * Ends the activity's upload chain: it takes the create result from DriveUploadCallback and checks
 * result.b().e().
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class DriveUploadDoneCallback implements aa {
    final DriveUploadCallback uploadCallback;

    DriveUploadDoneCallback(DriveUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void a(z result) {
        onUploadComplete((com.google.android.gms.drive.l) result);
    }

    public void onUploadComplete(com.google.android.gms.drive.l result) {
        if (result.b().e()) {

        }
    }
}
