/*
 * Listens to the recording list. Any change of scroll state makes pending deletions final and
 * hides the undo bar. The scroll direction, judged by the first visible position, slides the
 * search button out or back in. Hiding uses move_down with HideAnimationListener. Showing uses
 * move_up with ShowAnimationListener, which makes the button visible when its animation starts.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import java.io.File;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

class RecordingScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Holds the first visible position from the previous onScroll call. It starts at 0, so the
	 * first callback counts as scrolling down only if the list opens below the top.
	 */
	private int lastFirstVisible;
	

	final RecordingListFragment owner;
	
	RecordingScrollListener(RecordingListFragment owner)
	{
		this.owner = owner;
	}
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touching the list ends the undo window. Files and rows are deleted and the list is
        // cleared before hide(true), so the onUndoDismissed that hide(true) calls deletes nothing
        // twice.
        if (!owner.pendingDeletions.isEmpty())
        {
    		RecordingDatabase db = new RecordingDatabase(owner.getActivity().getApplicationContext());
    	    
    		for( Recording  record: owner.pendingDeletions)
    		{
    			new File( record .getFileName()).delete();
    			db.deleteRecord(record);
    		}
    		
    			
    		db.close();
    		owner.pendingDeletions.clear();
    		owner.undoBar.hide(true);
        }

    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	
    	//hide the search button when scrolling down, show it again when scrolling up
    	if (lastFirstVisible < firstVisibleItem)
    	{
    		// For example, a first visible position moving from 3 to 5 hides the button, and one
    		// moving from 5 to 4 shows it again.
    		if (owner.searchButton.getVisibility() !=View.GONE )
    		{
    		   Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.move_down);
    		   animation.setAnimationListener(new HideAnimationListener(this));
    		   owner.searchButton.startAnimation(animation);
    		   // The button is set to GONE right after its animation starts, so further downward
    		   // scrolls skip this branch while it slides out.
    		   owner.searchButton.setVisibility(View.GONE);
    		}
        }
    	
        if (lastFirstVisible > firstVisibleItem )
        {
            if (owner.searchButton.getVisibility() != View.VISIBLE)
            {
              // The button is not brought back while the adapter's action mode is active.
              if (owner.adapter.actionMode == null)
              {
               Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.move_up);
               animation.setAnimationListener(new ShowAnimationListener(this));
               owner.searchButton.startAnimation(animation);
              }
            }
        }
        
        lastFirstVisible = firstVisibleItem;

    }
}
