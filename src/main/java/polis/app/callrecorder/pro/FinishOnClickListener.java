/*
 * Dialog button listener that finishes the given MainActivity on any click, whatever the button or
 * dialog.
 */
package polis.app.callrecorder.pro;

import android.content.DialogInterface;

/** Exits the activity. */
class FinishOnClickListener implements DialogInterface.OnClickListener
{
	FinishOnClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}

	final MainActivity activity;
}
