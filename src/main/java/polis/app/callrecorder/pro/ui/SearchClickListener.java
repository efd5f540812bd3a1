/*
 * Passes a tap on the list screen's search button to the host activity's onSearchRequested.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final RecordingListFragment owner;
	
	     SearchClickListener(RecordingListFragment owner)
	     {
	    	 this.owner = owner;
	     }
	     
	     @Override
	     public void onClick(View v) {
		 
	        owner.getActivity().onSearchRequested();	
	     }
    }
