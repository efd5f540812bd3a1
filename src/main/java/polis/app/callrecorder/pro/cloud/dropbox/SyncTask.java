/*
 * Background body of syncWithProgress that uploads every recording and then posts the dialog
 * dismissal to the UI thread. The stored context must be an Activity for the cast to
 * runOnUiThread.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import android.app.Activity;
import android.content.Context;

class SyncTask implements Runnable {
	
	final DropboxManager manager;
	final Context context;

	SyncTask(DropboxManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public void run() {
		manager.uploadAllRecordings();
        ((Activity)context).runOnUiThread(new DismissProgressTask(this));
	}
}
