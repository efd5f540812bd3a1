/*
 * Drives the contextual action bar that is shown while recordings in the adapter are selected.
 * Creating the mode inflates the context menu and hides the adapter's action button. Delete, share
 * and lock run the adapter's bulk action and then finish the mode, while select-all leaves it
 * open. Finishing ends in onDestroyActionMode, which clears every selection flag, redraws only if
 * a flag changed, restores the button and drops the adapter's reference so the next selection
 * starts a new mode.
 */
package polis.app.callrecorder.pro.ui;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.Recording;

class ActionModeCallback implements ActionMode.Callback {

	final RecordingAdapter adapter;

	ActionModeCallback(RecordingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.context_menu, menu);
		this.adapter.actionButton.setVisibility(View.GONE);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_delete:
			this.adapter.deleteSelected();
			mode.finish();
			return true;

		case R.id.menu_share:
			this.adapter.shareRecordings();
			mode.finish();
			return true;
		case R.id.menu_lock:
			this.adapter.toggleLock();
			mode.finish();
			return true;
		case R.id.menu_select_all:
			this.adapter.selectAll(item);
			// The mode is not finished here, so the selection stays visible.
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		boolean entriesUpdated = false;
		for (int i = 0; i < this.adapter.recordings.size(); i++) {
			if (((Recording) this.adapter.recordings.get(i)).selected) {
				((Recording) this.adapter.recordings.get(i)).selected = false;
				entriesUpdated = true;
			}
		}

		if (entriesUpdated) {
			// Discards cached photos and queued loads before the redraw asks getView to request
			// them again.
			this.adapter.imageLoader.reset();
			this.adapter.notifyDataSetChanged();
		}

		this.adapter.actionButton.setVisibility(View.VISIBLE);

		// Nulling this lets updateActionMode start a fresh mode on the next selection.
		this.adapter.actionMode = null;
	}
}
