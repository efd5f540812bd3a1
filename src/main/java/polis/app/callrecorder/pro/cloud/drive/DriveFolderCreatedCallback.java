/*
 * Receives the result of GoogleDrivePreferencesActivity.createFolder. When result.b().e() holds,
 * the value read through result.a().a().a() is stored as the Drive folder id, which later name
 * queries and uploads target. Otherwise nothing is stored.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class DriveFolderCreatedCallback implements aa {
    final GoogleDrivePreferencesActivity activity;

    DriveFolderCreatedCallback(GoogleDrivePreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(z result) {
        onFolderCreated((com.google.android.gms.drive.m) result);
    }

    public void onFolderCreated(com.google.android.gms.drive.m result) {
        if (result.b().e()) {
            activity.settings.setGoogleDriveFolderId(result.a().a().a());
        }
    }
}
