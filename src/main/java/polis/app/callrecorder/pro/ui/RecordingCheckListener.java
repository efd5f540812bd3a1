/*
 * Saves the action-bar checkbox state as the recording-service flag for the list screen. Unlike
 * the empty-screen listener, it changes no texts.
 */
package polis.app.callrecorder.pro.ui;

import android.widget.CompoundButton;

class RecordingCheckListener implements CompoundButton.OnCheckedChangeListener {


	final RecordingListFragment owner;
	
	RecordingCheckListener(RecordingListFragment owner)
	{
		this.owner = owner;
	}


	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.settings.setServiceStatus(isChecked);
	}
}
