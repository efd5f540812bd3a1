/*
 * Runnable that uploads every recording's file to Dropbox on its own thread, with no progress
 * reporting.
 */
package polis.app.callrecorder.pro.cloud.dropbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

class UploadAllTask implements Runnable {
	
	final DropboxManager manager;

	UploadAllTask(DropboxManager manager) {
		this.manager = manager; 
	}

	@Override
	public void run() {
		
		// The records are copied into a list first, and each file name then becomes a File passed
		// to manager.uploadFile. If no account is linked, every upload is skipped. The database is
		// closed after the loop.
		List<Recording> list = new ArrayList<Recording>();
		RecordingDatabase db = new RecordingDatabase(manager.context);
		
		list.addAll(db.getAllRecords());
		
		for (Recording record : list) {
			File f = new File(record.getFileName());
			manager.uploadFile(f);
		}
		
		db.close();
	}
}
