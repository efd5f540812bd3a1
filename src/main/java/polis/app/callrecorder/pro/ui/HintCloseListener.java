/*
 * Handles the close button on the list screen's hint. It turns hints off in the preferences, so
 * later views open with the hint hidden, and hides the hint layout at once.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;
import android.widget.FrameLayout;

class HintCloseListener implements View.OnClickListener {

	final RecordingListFragment owner;
	final FrameLayout hintLayout;
	
	     HintCloseListener(RecordingListFragment owner,FrameLayout hintLayout)
	     {
	    	 this.owner = owner;
	    	 this.hintLayout = hintLayout;
	     }
	
   	     public void onClick(View v) {
	    		owner.settings.setShowHints(false);
	    		hintLayout.setVisibility(View.GONE);
	    	}
     }
