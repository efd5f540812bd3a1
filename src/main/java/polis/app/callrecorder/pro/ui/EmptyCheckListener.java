/*
 * Handles the action-bar recording checkbox on the empty-list screen. It saves the new state in
 * the fragment's preferences, then updates that screen's texts to match.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;
import android.widget.CompoundButton;

class EmptyCheckListener implements CompoundButton.OnCheckedChangeListener {

	final EmptyDataFragment owner;
	final View view;
	
	EmptyCheckListener(EmptyDataFragment owner,View view)
	{
		this.owner = owner;
		this.view = view;
	}


	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.settings.setServiceStatus(isChecked);
	    owner.updateEmptyText(isChecked,view);
	   }
}
