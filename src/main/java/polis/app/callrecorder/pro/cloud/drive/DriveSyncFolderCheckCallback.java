/*
 * Counterpart of DriveFolderCheckCallback for DriveSyncManager.uploadAll. It reads size from
 * result.c().b() and calls manager.uploadFile with the file given at construction only when size
 * is zero or less. result.c().c() is called on both paths.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

import java.io.File;

class DriveSyncFolderCheckCallback implements aa {
    final DriveSyncManager manager;
    final File file;

    DriveSyncFolderCheckCallback(DriveSyncManager manager, File fi) {
        this.manager = manager;
        this.file = fi;
    }

    @Override
    public void a(z result) {
        onFolderResult((com.google.android.gms.drive.h) result);
    }

    public void onFolderResult(com.google.android.gms.drive.h result) {
        int size = result.c().b();

        if(size<=0){
            manager.uploadFile(file);
        }

        result.c().c();
    }
}
