/*
 * Runs Google Drive sync without a screen, for callers such as NetworkStateReceiver. Both
 * constructors read the stored email and connected flag and, when both are present, call connect.
 * connect builds apiClient with this object passed as r and as t. a(Bundle) sends the CallRecorder
 * folder query. uploadAll sends one name query per recording against the stored folder id,
 * DriveSyncFolderCheckCallback decides per file whether uploadFile runs, and
 * DriveSyncUploadCallback writes and creates the file. apiClient stays null until connect runs, so
 * createFolder, uploadAll and uploadFile need a linked account first.
 */
package polis.app.callrecorder.pro.cloud.drive;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.u;
import com.google.android.gms.drive.v;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class DriveSyncManager implements r, t {
    com.google.android.gms.common.api.p apiClient;
    String accountName = null;
    AppPreferences settings;
    File pendingFile = null;
    Context context;

    // Connects to Google Drive when an account is linked
    public DriveSyncManager(Context context){
        this.context = context;

        // initialize is called before the email is read, as every user of AppPreferences here
        // does.
        settings = AppPreferences.getInstance();
        settings.initialize(context);
        accountName = settings.getGoogleDriveEmail();

        if(settings.isGoogleDriveConnected()
            && accountName!=null) {
            connect(accountName);
        }
    }

    // Keeps the given file and connects to Google Drive when an account is linked
    public DriveSyncManager(Context context, File file){
        this.context = context;
        pendingFile = file;

        settings = AppPreferences.getInstance();
        settings.initialize(context);
        accountName = settings.getGoogleDriveEmail();

        if(settings.isGoogleDriveConnected()
                && accountName!=null) {
            connect(accountName);
        }
    }

    /**
     * Builds metadata titled CallRecorder and sends it through h.b(apiClient);
     * DriveMetadataCallback receives the result.
     */
    final void createFolder(){
        //create a folder for CallRecorder in Google Drive

        u changeSet = new v()
                .b("CallRecorder")
                .a();
        com.google.android.gms.drive.a.h
                .b(apiClient)
                .a(apiClient, changeSet)
                .a(new DriveMetadataCallback(this));
    }

    /**
     * Reads every record, then sends one query per recording using only the file's base name; for
     * example, /sdcard/rec/call1.amr is queried as call1.amr. Each result goes to its own
     * DriveSyncFolderCheckCallback holding that file. The database is closed once all queries have
     * been sent.
     */
    public void uploadAll(){
        List<Recording> recordings = new ArrayList<Recording>();
        RecordingDatabase recordingDatabase = new RecordingDatabase(context);
        recordings.addAll(recordingDatabase.getAllRecords());

        for(Recording recording : recordings){

            File newFile = new File(recording.getFileName());
            String name = newFile.getName();

            //check if file is already in Google Drive

            Query query = new com.google.android.gms.drive.query.c()
                    .a(com.google.android.gms.drive.query.a.a(com.google.android.gms.drive.query.d.a, name))
                    .a();
            // DriveId.a is given the stored folder id, so the folder lookup must already have
            // stored one.
            com.google.android.gms.drive.a.h.a(apiClient, DriveId.a(settings.getGoogleDriveFolderId()))
                    .a(apiClient, query)
                    .a(new DriveSyncFolderCheckCallback(this, newFile));


        }

        recordingDatabase.close();
    }

    @Override
    public void a(int i) {
        // nothing
    }

    /**
     * Sends a query that combines three conditions: the name CallRecorder, the folder MIME type,
     * and a third field set to false. DriveQueryCallback receives the result.
     */
    @Override
    public void a(Bundle bundle) {
        //connected to the API
        //check if folder is already created
        Query query = new com.google.android.gms.drive.query.c()
                .a(com.google.android.gms.drive.query.a.a(
                        com.google.android.gms.drive.query.a.a(com.google.android.gms.drive.query.d.a, "CallRecorder"),
                        com.google.android.gms.drive.query.a.a(com.google.android.gms.drive.query.d.b, "application/vnd.google-apps.folder"),
                        com.google.android.gms.drive.query.a.a(com.google.android.gms.drive.query.d.c, false)
                ))
                .a();
        com.google.android.gms.drive.a.h
                .b(apiClient)
                .a(apiClient, query)
                .a(new DriveQueryCallback(this));
    }

    /**
     * Failures are ignored here, unlike the activity, which shows an error dialog, so nothing is
     * retried.
     */
    @Override
    public void a(ConnectionResult result) {
        // nothing
    }

    /**
     * The file is skipped whenever apiClient.d() is false. Otherwise the metadata carries the
     * file's name and the fixed type "video/file", and both are handed to DriveSyncUploadCallback.
     */
    public void uploadFile(File file){
        if(apiClient.d()) {
            u changeSet = new v()
                    .b(file.getName())
                    .a("video/file")
                    .a();

            com.google.android.gms.drive.a.h.a(apiClient)
                    .a(new DriveSyncUploadCallback(this, file, changeSet));

        }
    }

    /**
     * Each call replaces apiClient with a newly built client, then calls b() on it.
     */
    public void connect(String accountName){
        apiClient =
                new q(context)
                        .a(com.google.android.gms.drive.a.f)
                        .a(com.google.android.gms.drive.a.c)
                        .a(com.google.android.gms.drive.a.b)
                        .a(accountName)
                        .a((r) this)
                        .a((t) this)
                        .b();
        apiClient.b();

    }
}
