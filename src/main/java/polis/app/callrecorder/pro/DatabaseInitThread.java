/*
 * Background thread that opens the recording database with the application context, refreshes its
 * contact names and closes it. Any exception is only printed, so the caller never learns of a
 * failure.
 */
package polis.app.callrecorder.pro;

import polis.app.callrecorder.pro.data.RecordingDatabase;

/** Prepares the recording database off the UI thread. */
class DatabaseInitThread extends Thread
{
	DatabaseInitThread(MainActivity activity)
	{
		super();
		this.activity = activity;
	}
	@Override
	public void run()
	{
		try
		{
			RecordingDatabase recordingDataBase = new RecordingDatabase(activity.getApplicationContext());
			recordingDataBase.refreshContactNames();
			recordingDataBase.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	final MainActivity activity;
}
