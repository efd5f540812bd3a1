/*
 * Controls a bar with a message and an undo button inside the list layout. show stores the
 * message, token and data, makes the bar visible, and posts AutoHideRunnable on a Handler to hide
 * it after 10 seconds. The undo button goes through UndoClickListener to the undo listener and
 * then hides the bar at once. An immediate hide, and an animated one once HideEndListener runs,
 * clears the message and token and passes undoData to the dismiss listener. Alpha and the animator
 * are used only above Honeycomb, and animated fades only above Ice Cream Sandwich.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import polis.app.callrecorder.pro.R;

public class UndoBar {

	
	public UndoBar(View view,UndoListener listener,UndoDismissListener dismissListener)
	{
	 this.view = view;
	 // animator stays null on Honeycomb and below. Every later use of it is inside an Ice Cream
	 // Sandwich check, which covers a smaller range of versions.
	 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		 animator = this.view.animate();
	 this.undoListener = listener;
	 this.dismissListener = dismissListener;
	 this.messageView = (TextView)this.view.findViewById(R.id.undo_message);
	 this.view.findViewById(R.id.button_undo).setOnClickListener(new UndoClickListener(this));
	 // The bar starts hidden. This hide(true) already calls the dismiss listener, with undoData
	 // still null.
	 hide(true);
	}
	
		/**
		 * The Handler is created along with the bar, so it posts to the looper of the thread that
		 * builds the bar.
		 */
		private Handler handler = new Handler();
		private Runnable hideRunnable = new AutoHideRunnable(this);
		private ViewPropertyAnimator animator;
		private TextView messageView;
		CharSequence undoMessage;
		Parcelable undoData;
		

	    Parcelable undoToken;
	    View view;
	    //undo listener for delete operation
	    UndoListener undoListener; 
	    UndoDismissListener dismissListener;
	    
	    public void cancelAutoHide()
	    {
			this.handler.removeCallbacks(hideRunnable);
	    }
	    
		public void hide(boolean immediately) {
			// Any pending auto-hide is dropped first, so a manual hide is not followed by a second
			// one.
			handler.removeCallbacks(hideRunnable);
			
			if (immediately) {
				view.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB )
					view.setAlpha(0);
				undoMessage = null;
				undoToken = null;
				dismissListener.onUndoDismissed(undoData);
			} else {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
				{
				   animator.cancel();
				   // Fades to 0 over the system's short animation time, and HideEndListener
				   // completes the hide when the fade ends.
				   animator.alpha(0).
				  	setDuration(view.getResources().
				  		getInteger(android.R.integer.config_shortAnimTime)).setListener(new HideEndListener(this));
				}
			}
		}
		
		public void show(boolean immediately, CharSequence message, Parcelable undoToken, Parcelable data) {
			
			this.undoToken = undoToken;
			this.undoMessage = message;
			this.undoData = data;

			messageView.setText(undoMessage);

			// Removing the callback before posting restarts the 10,000 ms countdown when show is
			// called again while the bar is visible.
			handler.removeCallbacks(hideRunnable);
			// 10 seconds hide delay
			handler.postDelayed(hideRunnable, 10 * 1000);
			view.setVisibility(View.VISIBLE);

			if (immediately) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB )
				view.setAlpha(1);
			} else {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
				{
				animator.cancel();
				// setListener(null) keeps a HideEndListener set by an earlier fade-out from
				// running when this fade-in ends.
				animator
						.alpha(1)
						.setDuration(
								view.getResources().getInteger(
										android.R.integer.config_longAnimTime))
						.setListener(null);
				}
			}
		}
	}
