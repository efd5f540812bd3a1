/*
 * Forwards a long press on a row to the adapter's toggleSelection, with the position, row view and
 * holder captured at bind time. Returning true consumes the press, so the row's click listener
 * does not also fire and play the file.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class RowLongClickListener implements View.OnLongClickListener {
	final RecordingAdapter adapter;
	final int position;
	final View view;
	final ViewHolder holder;

	RowLongClickListener(RecordingAdapter adapter, int position, View view, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
		this.holder = holder;
	}

	public boolean onLongClick(View clickedView) {
		adapter.toggleSelection(this.position, this.view, this.holder, clickedView);
		return true;
	}
}
