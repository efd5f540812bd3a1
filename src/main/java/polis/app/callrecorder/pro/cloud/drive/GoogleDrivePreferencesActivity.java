/*
 * Settings screen for linking a Google account to Drive and uploading recordings. onCreate
 * connects right away when a stored email and connected flag exist. Otherwise
 * DriveLinkPreferenceListener leads to chooseAccount, and onActivityResult stores the chosen email
 * and connects. a(Bundle) then marks the account connected, switches the preferences to their
 * logged-in state and looks up the CallRecorder folder, whose id DriveFolderQueryCallback or
 * DriveFolderCreatedCallback stores. The sync preference runs uploadAll on a worker thread, and
 * DriveFolderCheckCallback decides per file whether uploadFile runs.
 */
package polis.app.callrecorder.pro.cloud.drive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class GoogleDrivePreferencesActivity extends PreferenceActivity implements
        r, t {

    /**
     * These have package visibility so that the listener classes can change their titles and
     * enabled state.
     */
    Preference linkPreference;
    Preference syncPreference;
    Preference wifiOnlyPreference;

    /**
     * DismissProgressRunnable closes this dialog from another class. startSync creates a new one
     * on each sync.
     */
    ProgressDialog progressDialog;
    /**
     * Created only by connect. a(Bundle) and a(ConnectionResult) read it, so they depend on
     * connect having run first.
     */
    private ProgressDialog connectDialog;
    /**
     * Request code for auto Google Play Services error resolution.
     */
    protected static final int REQUEST_CODE_RESOLUTION = 1001;

    protected static final int REQUEST_CODE_ACCOUNT = 1002;

    com.google.android.gms.common.api.p apiClient;

    private static final String STATE_RESOLVING_ERROR = "resolving_error";

    /**
     * Static, so its value is shared by every instance of this activity. onCreate restores it from
     * saved state and onSaveInstanceState writes it back.
     */
    public static boolean resolvingError = false;

    AppPreferences settings;

    String accountName = null;

    /**
     * Gives the listeners a plain Activity reference, for example for the error dialog in
     * DriveLinkPreferenceListener.
     */
    Activity activity = this;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.google_drive_preferances);

        // Walks three parents up from the list to the layout that holds it, which the cast expects
        // to be a LinearLayout. The toolbar is inserted at index 0 so it sits above the list.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            ViewGroup root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.preferences_toolbar, root, false);
            root.addView(bar, 0);
            bar.setTitle(getString(R.string.google_drive));
            bar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        }

        // With no saved state this is false.
        resolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_RESOLVING_ERROR, false);

        settings = AppPreferences.getInstance();
        settings.initialize(getApplicationContext());

        accountName = settings.getGoogleDriveEmail();

        linkPreference = this.findPreference("google_drive_link");
        linkPreference.setOnPreferenceClickListener(new DriveLinkPreferenceListener(this));

        syncPreference = this.findPreference("google_drive_sync");
        syncPreference.setOnPreferenceClickListener(new DriveSyncPreferenceListener(this));

        wifiOnlyPreference = this.findPreference("google_drive_wifi_only");

        // Uses the same condition under which DriveLinkPreferenceListener treats a tap as logout.
        if(settings.isGoogleDriveConnected()
                && accountName!=null) {
            connect(accountName);
        }
    }

    final void chooseAccount(){
        //start an activity that the user can select an account to connect to Google Drive
        String[] accountTypes = new String[] { "com.google" };
        // Passes only the com.google account type. The result comes back to onActivityResult under
        // REQUEST_CODE_ACCOUNT.
        Intent intent = com.google.android.gms.common.a.a(null, null, accountTypes, false, null, null, null, null);

        startActivityForResult(intent, REQUEST_CODE_ACCOUNT);
    }

    /**
     * Each call replaces both connectDialog and apiClient. The dialog stays up until a(Bundle) or
     * a(ConnectionResult) dismisses it.
     */
    private void connect(String accountName){
        //connect to Google Drive API service as a particular account

        connectDialog = new ProgressDialog(this);
        connectDialog.setMessage(getString(R.string.connecting_to_google_drive));
        connectDialog.show();

        apiClient =
                new q(this)
                        .a(com.google.android.gms.drive.a.f)
                        .a(com.google.android.gms.drive.a.c)
                        .a(com.google.android.gms.drive.a.b)
                        .a(accountName)
                        .a((r) this)
                        .a((t) this)
                        .b();
        apiClient.b();

    }

    @Override
    public void a(int i) {
    }

    /**
     * The dialog starts at 0 and cannot be cancelled, so it stays until DismissProgressRunnable
     * closes it; uploadAll sets its maximum.
     */
    final void startSync(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();

        Thread thread = new Thread(new DriveSyncRunnable(this));
        thread.start();
    }

    /**
     * Runs on the thread started by startSync. The maximum is the number of recordings, and
     * progress advances as each query is sent: with 3 recordings it reads 1, 2, then 3 of 3. With
     * zero recordings the maximum is 0 and the loop is skipped.
     */
    final void uploadAll(){
        List<Recording> recordings = new ArrayList<Recording>();
        RecordingDatabase recordingDatabase = new RecordingDatabase(getApplicationContext());
        recordings.addAll(recordingDatabase.getAllRecords());

        progressDialog.setMax(recordings.size());
        int i = 0;

        for(Recording recording : recordings){
            i++;
            progressDialog.setProgress(i);

            File newFile = new File(recording.getFileName());
            String name = newFile.getName();

            //check if file is already in Google Drive

            Query query = new com.google.android.gms.drive.query.c()
                    .a(com.google.android.gms.drive.query.a.a(com.google.android.gms.drive.query.d.a,name))
                    .a();
            // The folder id must already be stored by the folder lookup in a(Bundle); DriveId.a is
            // given whatever value settings holds.
            com.google.android.gms.drive.a.h.a(apiClient, DriveId.a(settings.getGoogleDriveFolderId()))
                    .a(apiClient,query)
                    .a(new DriveFolderCheckCallback(this, newFile));


        }

        recordingDatabase.close();
    }

    /**
     * Called from DriveFolderCheckCallback. When apiClient.d() is false the file is skipped, and
     * nothing here retries it.
     */
    public void uploadFile(File file){
        if(apiClient.d()) {
            u changeSet = new v()
                    .b(file.getName())
                    .a("video/file")
                    .a();

            com.google.android.gms.drive.a.h.a(apiClient)
                    .a(new DriveUploadCallback(this,file,changeSet));

        }
    }

    /**
     * Called by DriveFolderQueryCallback when its lookup size is zero or less.
     */
    final void createFolder(){
        //create a folder for CallRecorder in Google Drive

        u changeSet = new v()
                .b("CallRecorder")
                .a();
        com.google.android.gms.drive.a.h
                .b(apiClient)
                .a(apiClient, changeSet)
                .a(new DriveFolderCreatedCallback(this));
    }

    /**
     * The flag is set before the UI changes, so the next tap on the link preference logs out. Sync
     * and Wi-Fi-only become usable only from this point.
     */
    @Override
    public void a(Bundle bundle) {
        //connected to the API
        settings.setGoogleDriveConnected(true);

        linkPreference.setTitle(getString(R.string.logout));
        linkPreference.setSummary(getString(R.string.google_drive_unlink));
        syncPreference.setEnabled(true);
        wifiOnlyPreference.setEnabled(true);

        // Checked because the dialog may already be closed when this runs.
        if(connectDialog.isShowing()){
            connectDialog.dismiss();
        }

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
                .a(new DriveFolderQueryCallback(this));
    }

    /**
     * Closes the connect dialog first so that only the resolution screen or error dialog stays up.
     */
    @Override
    public void a(ConnectionResult result) {
        if(connectDialog.isShowing()){
            connectDialog.dismiss();
        }

        // A resolvable failure starts the library's resolution flow, or shows the error dialog when
        // that can't start; otherwise the link flag is cleared and an error dialog is shown.
        if (result.a()) {
            // Resolution results come back to onActivityResult under REQUEST_CODE_RESOLUTION.
            try{
                result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
            }catch (IntentSender.SendIntentException e) {
                com.google.android.gms.common.c.a(result.c(), this, REQUEST_CODE_RESOLUTION).show();
            }
        } else {
            // Clearing the flag means the next tap on the link preference goes to login again.
            settings.setGoogleDriveConnected(false);

            com.google.android.gms.common.c.a(result.c(), this,
                    REQUEST_CODE_RESOLUTION).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful resolution, b() is called again only when both e() and d() are false
        // on the client.
        if (requestCode == REQUEST_CODE_RESOLUTION) {
            resolvingError = false;
            if (resultCode == RESULT_OK) {
                if (!apiClient.e()	&& !apiClient.d()) {
                    apiClient.b();
                }
            }
        }

        if(requestCode == REQUEST_CODE_ACCOUNT){
            // A cancelled pick or null data keeps the previous account and does not connect. The
            // email is stored here, but the connected flag is set only in a(Bundle).
            if(resultCode==RESULT_OK && data!=null){
                accountName = data.getStringExtra("authAccount");
                settings.setGoogleDriveEmail(accountName);
                connect(accountName);
            }
        }

    }

    @Override
    public void onDestroy() {
        // apiClient is null when this screen never called connect, hence the check before calling
        // c().
        if (apiClient != null && apiClient.d()) {
            apiClient.c();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Home finishes the activity and returns true; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so that the flag sits alongside the state the framework saves.
        outState.putBoolean(STATE_RESOLVING_ERROR, resolvingError);
    }

}
