/*
 * Receives a loaded photo on the thread that created the handler. It applies the photo only if the
 * image view is still mapped to the same key in the loader's viewKeys and is on screen, so a
 * recycled row rebound to another number keeps its newer image. A null drawable falls back to the
 * placeholder.
 */
package polis.app.callrecorder.pro.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadHandler extends Handler {
	final ImageView imageView;
	final String key;
	final Drawable placeHolder;
	final ImageLoader loader;

	ImageLoadHandler(ImageLoader loader, ImageView imageView, String key,
			Drawable placeHolder) {
		this.loader = loader;
		this.imageView = imageView;
		this.key = key;
		this.placeHolder = placeHolder;
	}

	public void handleMessage(Message message) {
		String current = (String) loader.viewKeys.get(imageView);
		// A null current key also covers views cleared by the loader's reset.
		if ((current != null) && (current.equals(key)) && imageView.isShown()) {
			if (message.obj != null) {
				imageView.setImageDrawable((Drawable) message.obj);
			} else {
				imageView.setImageDrawable(placeHolder);
			}
		}
	}
}
