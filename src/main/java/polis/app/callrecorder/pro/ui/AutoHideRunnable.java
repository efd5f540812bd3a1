/*
 * Posted by UndoBar's handler after its delay, it calls hide(false) on API levels above Honeycomb
 * and hide(true) on older ones.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Build;

class AutoHideRunnable implements Runnable {
	
	UndoBar owner;
	
		 AutoHideRunnable(UndoBar owner)
		 {
			 this.owner = owner;
		 }
	
		@Override
		public void run() {
			
			   if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			      owner.hide(false);
			   else
  		          owner.hide(true);
		}
	
}
