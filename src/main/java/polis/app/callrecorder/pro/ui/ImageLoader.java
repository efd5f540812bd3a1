/*
 * Loads contact photos for list rows asynchronously. display records which key each image view now
 * wants, shows a cached drawable if one is found, and otherwise shows the placeholder and submits
 * an ImageLoadTask to a fixed pool of threadCount threads. The task calls loadDrawable and passes
 * the result to an ImageLoadHandler, which applies it only if the view still wants that key. reset
 * swaps in a new pool, interrupts the old one and clears the request, cache and key maps.
 */
package polis.app.callrecorder.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.CircleBitmapDrawable;
import polis.app.callrecorder.pro.data.ContactPhotoProvider;

public class ImageLoader {

	int width, height;
	ContactPhotoProvider photoProvider;
	private final Map memoryCache = new HashMap();
	/**
	 * Read when a pool is created, so changing it affects only pools made later by reset.
	 */
	public int threadCount = 3;
	private final LinkedList pendingRequests = new LinkedList();
	ExecutorService executor;
	/**
	 * Weak keys let discarded image views drop out of the map, and the wrapper synchronizes access
	 * to it.
	 */
	final Map viewKeys = Collections.synchronizedMap(new WeakHashMap());
	public static int defaultSize = 40;
	Context context;

	public ImageLoader(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.photoProvider = new ContactPhotoProvider(this.context);
		this.executor = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Entries hold SoftReferences; a collected reference yields null and is treated as a miss.
	 */
	private Drawable getCached(String key) {
		if (memoryCache.containsKey(key))
			return (Drawable) ((SoftReference) memoryCache.get(key)).get();
		else
			return null;
	}

	/**
	 * Runs on a pool thread. It starts from the default profile icon and replaces it with a
	 * circular drawable of the photo scaled to width x height (50x50 from the adapter) when the
	 * provider finds a photo, so a missing photo yields the icon rather than null.
	 */
	final Drawable loadDrawable(String uri) {
		Drawable btmp = this.context.getResources().getDrawable(R.drawable.ic_profile_color);
		this.photoProvider = new ContactPhotoProvider(this.context);
		Bitmap tmp = this.photoProvider.loadContactPhoto(uri);
	    
	    if(tmp != null) {
	    	// Passing false scales without bilinear filtering.
	    	tmp = Bitmap.createScaledBitmap(tmp, width, height, false);
			btmp = new CircleBitmapDrawable(tmp);
	    }

		return btmp;
	}

	private void submitLoad(String key, ImageView imageView, Drawable placeHolder) {
			ImageLoadHandler handler = new ImageLoadHandler(this, imageView,
					key, placeHolder);
			executor.submit(new ImageLoadTask(this, key, imageView, handler));
	}

	public void reset() {
		ExecutorService oldExecutor = executor;
		executor = Executors.newFixedThreadPool(threadCount);
		// The new pool is in place before the old one is stopped, so a display call right after
		// reset submits to a running executor. Clearing viewKeys makes any late message from an
		// old task fail the handler's key check.
		oldExecutor.shutdownNow();
		pendingRequests.clear();
		memoryCache.clear();
		viewKeys.clear();
	}

	public void display(String key, ImageView imageView, Drawable placeHolder) {
		// Recording the key first makes this the latest request for the view, so earlier loads for
		// it are ignored when they arrive.
		viewKeys.put(imageView, key);
		Drawable bitmap = getCached(key);
		if (bitmap != null)
			imageView.setImageDrawable(bitmap);
		else {
			imageView.setImageDrawable(placeHolder);
			submitLoad(key, imageView, placeHolder);
		}
	}

}
