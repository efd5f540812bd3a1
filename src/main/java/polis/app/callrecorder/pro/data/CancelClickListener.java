/*
 * Button listener for the dialog that FirstRunTask builds; onClick does nothing, so the dialog
 * just closes.
 */
package polis.app.callrecorder.pro.data;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final FirstRunTask dialog;

	CancelClickListener(FirstRunTask dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int j) {

	}
}
