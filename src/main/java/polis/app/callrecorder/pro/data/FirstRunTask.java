/*
 * Shows a cancelable alert about the last recording. The positive button opens an instructions web
 * page and the neutral button cancels; both listeners keep this object so they can reach its
 * activity.
 */
package polis.app.callrecorder.pro.data;

import android.app.Activity;
import android.app.AlertDialog;

import polis.app.callrecorder.pro.R;

public class FirstRunTask {

	Activity activity;

	public FirstRunTask(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(
				activity.getString(R.string.last_recording_problem_description))
				.setTitle(activity.getString(R.string.last_recording))
				.setCancelable(true)
				.setPositiveButton(
				activity
				.getString(R.string.read_instructions),
				new InstructionsClickListener(
						this))
						.setNeutralButton(
								activity.getString(R.string.cancel),
								new CancelClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();

	}

}
