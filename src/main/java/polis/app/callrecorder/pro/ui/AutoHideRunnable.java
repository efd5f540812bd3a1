package polis.app.callrecorder.pro.ui;

import android.os.Build;

/**
 * Fires 10 seconds after show and animates out only when the SDK is above 11.
 */
class AutoHideRunnable implements Runnable {
	
	UndoBar owner;
	
		 AutoHideRunnable(UndoBar owner)
		 {
			 this.owner = owner;
		 }
	
		@Override
		public void run() {
			
			   if (Build.VERSION.SDK_INT > 11)
			      owner.hide(false);
			   else
  		          owner.hide(true);
		}
	
}
