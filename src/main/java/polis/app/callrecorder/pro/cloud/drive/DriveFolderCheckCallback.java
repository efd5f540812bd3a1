/*
 * Receives the result of the per-recording name query that
 * GoogleDrivePreferencesActivity.uploadAll sends. It uploads this recording's file only when the
 * size read from result.c().b() is zero or less. Each query gets its own instance holding its own
 * file.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

import java.io.File;

class DriveFolderCheckCallback implements aa {
    final GoogleDrivePreferencesActivity activity;
    final File file;

    DriveFolderCheckCallback(GoogleDrivePreferencesActivity activity, File fi) {
        this.activity = activity;
        this.file = fi;
    }

    @Override
    public void a(z result) {
        onFolderResult((com.google.android.gms.drive.h) result);
    }

    public void onFolderResult(com.google.android.gms.drive.h result) {
        int size = result.c().b();

        if(size<=0){
            activity.uploadFile(file);
        }

        // Called on both paths, after the upload decision is made.
        result.c().c();
    }
}
