/*
 * Opens the fixed instructions web page with ACTION_VIEW, started from the activity of the
 * FirstRunTask that built the dialog; the click arguments are ignored.
 */
package polis.app.callrecorder.pro.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class InstructionsClickListener implements DialogInterface.OnClickListener {
	final FirstRunTask dialog;

	InstructionsClickListener(FirstRunTask dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		this.dialog.activity
				.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://vendor.example/products/recorder/settings-configuration-instructions/")));
	}
}
