package polis.app.callrecorder.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in the store so the user can rate it. */
class RateOkListener implements DialogInterface.OnClickListener
{
	RateOkListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The address is built from the running package name, so it opens the store page of
		// whichever build is installed.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	final MainActivity activity;
}
