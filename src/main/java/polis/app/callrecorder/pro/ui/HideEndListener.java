/*
 * Runs when UndoBar's fade-out ends. It removes the bar from layout, drops its message and token,
 * and passes the held data to the dismiss listener, as hide(true) does without animation.
 */
package polis.app.callrecorder.pro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

//Hide end animation
class HideEndListener extends AnimatorListenerAdapter {
	
	final UndoBar owner;
		
	   HideEndListener(UndoBar owner)
	   {
		   this.owner = owner;
		   
	   }
	
		@Override
		public void onAnimationEnd(Animator animation) {
			owner.view.setVisibility(View.GONE);
			
			owner.undoMessage = null;
			owner.undoToken = null;
			owner.dismissListener.onUndoDismissed(owner.undoData);
		}
	}
