/*
 * Runs on the loader's executor. It builds the drawable for a key away from the main thread, then
 * posts it to the handler, which repeats the key check before touching the view.
 */
package polis.app.callrecorder.pro.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String key;
	final ImageView imageView;
	final Handler handler;

	ImageLoadTask(ImageLoader loader, String key, ImageView imageView,
			Handler handler) {
		this.loader = loader;
		this.key = key;
		this.imageView = imageView;
		this.handler = handler;
	}

	public void run() {
		Drawable bd = loader.loadDrawable(key);
		// Skips posting when the view is no longer on screen.
		if (imageView.isShown()) {
			Message message = Message.obtain();
			message.obj = bd;
			handler.sendMessage(message);
		}
	}
}
