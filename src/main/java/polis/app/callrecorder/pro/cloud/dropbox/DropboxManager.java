/*
 * Uploads recording files to the linked Dropbox account through the Dropbox Sync API, storing each
 * one under its bare file name. The account manager built in the constructor answers link-state,
 * link and unlink calls. syncWithProgress shows a non-cancelable horizontal dialog and starts a
 * SyncTask thread that runs uploadAllRecordings, which advances the dialog once per record.
 * uploadAllInBackground runs the same uploads through UploadAllTask with no dialog at all. Because
 * progressDialog is shared between threads, syncWithProgress must have created it before
 * uploadAllRecordings runs.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class DropboxManager {

	private static String appKey = "YOUR_DROPBOX_APP_KEY";
	private static String appSecret = "YOUR_DROPBOX_APP_SECRET";

	private DbxAccountManager accountManager;
	DbxFileSystem fileSystem;
	
	Context context;
	ProgressDialog progressDialog;

	public DropboxManager(Context context) {
		this.context = context;
		accountManager = DbxAccountManager.getInstance(context, appKey, appSecret);
	}
	
	/**
	 * Reads every record from the RecordingDatabase, sets the dialog maximum to the record count
	 * and steps the progress before each upload, so with 3 records the dialog shows 1, 2, then 3
	 * of 3. The database is closed after the last upload.
	 */
	final void uploadAllRecordings() {
		List<Recording> data = new ArrayList<Recording>();
		RecordingDatabase db = new RecordingDatabase(context);
		data.addAll(db.getAllRecords());
		progressDialog.setMax(data.size());
		int count = 0;
		for (Recording record : data) {
			++count;
			progressDialog.setProgress(count);
			File file = new File(record.getFileName());
			uploadFile(file);
		}
		db.close();
	}

	public void startLink(Context context) {
		// Request code 0 is the value DropboxPreferencesActivity.onActivityResult checks to
		// refresh its link state, and the cast requires an Activity context.
		accountManager.startLink((Activity)context, 0); 
	}

	/**
	 * Does nothing when no account is linked. Each file goes to the Dropbox root under its name
	 * alone, so files with the same name in different local folders map to one Dropbox path.
	 * Unauthorized and I/O exceptions are printed and not rethrown, so the caller cannot tell
	 * whether a file was uploaded. The DbxFile is closed in finally even when the write throws.
	 */
	public void uploadFile(File file) {
		if (accountManager.hasLinkedAccount()) {
			try {
				fileSystem = DbxFileSystem.forAccount(accountManager.getLinkedAccount());
				DbxPath filePath = new DbxPath(file.getName());
				DbxFile testFile = fileSystem.create(filePath);
				try {
					testFile.writeFromExistingFile(file, false);
				} finally {
					testFile.close();
				}
			} catch (DbxException.Unauthorized e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Performs the same upload as uploadFile for a path string, but keeps the file system in a
	 * local variable instead of the shared fileSystem field.
	 */
	public void uploadFilePath(String filePath) {
		if (accountManager.hasLinkedAccount()) {
			File file = new File(filePath);
			try {
				DbxFileSystem fileSystem = DbxFileSystem.forAccount(accountManager.getLinkedAccount());
				DbxPath dropboxPath = new DbxPath(file.getName());
				DbxFile testFile = fileSystem.create(dropboxPath);
				try {
					testFile.writeFromExistingFile(file, false);
				} finally {
					testFile.close();
				}
			} catch (DbxException.Unauthorized e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isLinked() {
		return accountManager.hasLinkedAccount();
	}

	public void unlink() {
		accountManager.unlink();
	}

	/**
	 * The dialog is shown before the thread starts, and the SyncTask dismisses it on the UI
	 * thread. The context passed here must be an Activity, because SyncTask casts it to call
	 * runOnUiThread.
	 */
	public void syncWithProgress(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
        progressDialog.show();
        
        new Thread(new SyncTask(this, context)).start();
	}

	/**
	 * Runs the uploads on a new thread without touching progressDialog.
	 */
	public void uploadAllInBackground() {
		new Thread(new UploadAllTask(this)).start();
	}
}
