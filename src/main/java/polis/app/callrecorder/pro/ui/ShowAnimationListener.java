/*
 * Works with the move-up animation. The search button is made visible when the animation starts,
 * so it is seen sliding in, and its animation is cleared when it ends.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener  implements Animation.AnimationListener
{
	final RecordingScrollListener owner;
	
	     ShowAnimationListener(RecordingScrollListener owner)
	     {
	    	this.owner = owner; 
	     }
		   @Override
		   public void onAnimationEnd(Animation animation) {
		     owner.owner.searchButton.clearAnimation();
		   } 

		   @Override
		   public void onAnimationRepeat(Animation animation) {
		     // Do nothing
		   }

		   @Override
		   public void onAnimationStart(Animation animation) {
			     owner.owner.searchButton.setVisibility(View.VISIBLE);
		   }
}
