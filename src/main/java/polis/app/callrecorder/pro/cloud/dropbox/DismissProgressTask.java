/*
 * Closes the progress dialog of the DropboxManager reached through its SyncTask, which posts it to
 * the UI thread once all uploads are done.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

class DismissProgressTask implements Runnable {
	
	final SyncTask syncTask;

	DismissProgressTask(SyncTask syncTask) {
		this.syncTask = syncTask; 
	}

	@Override
	public void run() {
		syncTask.manager.progressDialog.dismiss();
	}

}
