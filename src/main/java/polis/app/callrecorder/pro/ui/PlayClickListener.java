/*
 * Plays the recording at the position captured when the row was bound, by calling the adapter's
 * playRecording.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
	final RecordingAdapter adapter;
	final int position;

	PlayClickListener(RecordingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.playRecording(this.position);
	}
}
