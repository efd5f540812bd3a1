/*
 * Receives the folder lookup sent from the activity's a(Bundle). When size is above zero, the id
 * from the entry at index 0 is stored as the folder id. Otherwise createFolder is called, and
 * DriveFolderCreatedCallback stores its id instead.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

class DriveFolderQueryCallback implements aa {
    final GoogleDrivePreferencesActivity activity;

    DriveFolderQueryCallback(GoogleDrivePreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(z result) {
        onFolderQueried((com.google.android.gms.drive.h) result);
    }

    public void onFolderQueried(com.google.android.gms.drive.h result) {
        int size = result.c().b();

        if(size>0){
            activity.settings.setGoogleDriveFolderId(result.c().b(0).a().a());
        }else{
            activity.createFolder();
        }

        result.c().c();
    }
}
