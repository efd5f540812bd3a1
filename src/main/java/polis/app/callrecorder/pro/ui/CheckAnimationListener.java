/*
 * Clears the scale animation from a row's photo when the check animation ends; the start and
 * repeat callbacks do nothing.
 */
package polis.app.callrecorder.pro.ui;

import android.view.animation.Animation;

class CheckAnimationListener implements Animation.AnimationListener {

	final RecordingAdapter adapter;
	final ViewHolder holder;

	CheckAnimationListener(RecordingAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.holder.photo.clearAnimation();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
