/*
 * Second step of DriveSyncManager.uploadFile. It takes the result of the h.a(apiClient) request,
 * copies the local file into the stream from result.c().b(), then creates the file in the folder
 * whose id is stored in settings. The metadata given at construction is used, and
 * DriveStatusCallback receives the outcome.
 */
package polis.app.callrecorder.pro.cloud.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.u;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

class DriveSyncUploadCallback implements aa {
    final DriveSyncManager manager;
    final File file;
    final u metadata;

    DriveSyncUploadCallback(DriveSyncManager manager, File file, u metadata) {
        this.manager = manager;
        this.file = file;
        this.metadata = metadata;
    }

    @Override
    public void a(z result) {
        writeContents((com.google.android.gms.drive.g) result);
    }

    public void writeContents(com.google.android.gms.drive.g result) {
        // The stream comes from result.c(), and the same object is passed to the create call
        // below.
        OutputStream outputStream = result.c().b();

        //write data to output stream
        try (FileInputStream in = new FileInputStream(file)) {
            // Copies in 1024-byte chunks and writes only len bytes each time. For example, a
            // 2500-byte file writes 1024, 1024, then 452, and the next read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while((len = in.read(buf)) != -1){
                outputStream.write(buf, 0, len);
            }

        } catch (FileNotFoundException e) {
            // On a read failure no file is created, so a later sync can still upload it.
            e.printStackTrace();
            return;
        }catch(IOException e){
            // An I/O error partway through also returns before the create call, so any bytes
            // already written are not committed by this method.
            e.printStackTrace();
            return;
        }

        //create object in Google Drive and upload data

        com.google.android.gms.drive.a.h.a(manager.apiClient, DriveId.a(manager.settings.getGoogleDriveFolderId()))
                .a(manager.apiClient, metadata, result.c())
                .a(new DriveStatusCallback(this));
    }
}
