/*
 * Forwards a tap on a row's photo to the adapter's toggleSelection. It passes the position, row
 * view and holder captured at bind time, plus the tapped view, which the animation uses.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	final RecordingAdapter adapter;
	final int position;
	final View view;
	final ViewHolder holder;

	RowClickListener(RecordingAdapter adapter, int position, View view, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
		this.holder = holder;
	}

	public void onClick(View clickedView) {
		adapter.toggleSelection(this.position, this.view, this.holder, clickedView);
	}
}
