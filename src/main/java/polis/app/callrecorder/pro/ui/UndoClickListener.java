/*
 * Handles the undo button. The undo listener gets the stored token first, then hide(true) clears
 * the bar and notifies the dismiss listener.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
	final UndoBar owner;
	
	UndoClickListener(UndoBar owner)
	{
		this.owner = owner;
	}
	public void onClick (View v)
	{
		owner.undoListener.onUndo(owner.undoToken);
		owner.hide(true);
	}
}
