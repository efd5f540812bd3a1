/*
 * Keeps a row's photo and lock icon views so a recycled row can reuse them without looking them up
 * again.
 */
package polis.app.callrecorder.pro.ui;

import android.widget.ImageView;

class ViewHolder {
	protected ImageView photo;
	protected ImageView lockIcon;

}
