/*
 * Watches the move-down animation started when the list scrolls down. When it ends, the animation
 * is cleared from the fragment's search button, reached through the scroll listener's owner. The
 * repeat and start callbacks do nothing.
 */
package polis.app.callrecorder.pro.ui;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final RecordingScrollListener owner;
	
	HideAnimationListener(RecordingScrollListener owner)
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
	     // Do nothing
	   }
}
