package polis.app.callrecorder.pro;

import android.content.DialogInterface;

/** Delays the rating dialog by resetting the launch count. */
class RateLaterListener implements DialogInterface.OnClickListener
{
	RateLaterListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Zero restarts the count, so the rate prompt comes back once the launch count again
		// reaches 25.
		activity.prefs.setRunCount(0);
	}

	final MainActivity activity;
}
