/*
 * Draws a bitmap clipped to an oval. The constructor puts the bitmap into a clamped BitmapShader
 * on one anti-aliased paint. onBoundsChange copies the drawable's bounds into a float rectangle,
 * and draw fills that rectangle as an oval with the shader paint, so the image shows only inside
 * the oval. The intrinsic size is the bitmap's pixel size, so a square bitmap in square bounds
 * draws as a circle. Alpha, color filter, dither and filtering changes all go to that shared
 * paint.
 */
package polis.app.callrecorder.pro.data;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The Class CircleBitmapDrawable.
 */
public class CircleBitmapDrawable extends Drawable {

	private final Paint paint;
	private final Bitmap bitmap;
	private final int bitmapWidth;
	private final int bitmapHeight;
	/**
	 * Float copy of the current bounds; it stays empty until onBoundsChange runs.
	 */
	private final RectF bounds;

	/**
	 * Instantiates a new circle bitmap drawable.
	 *
	 * @param bitmap 
	 * 				the bitmap
	 */
	public CircleBitmapDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.bounds = new RectF();
		this.paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		// No local matrix is set, so the shader does not scale the bitmap to the bounds, and CLAMP
		// repeats edge pixels past the bitmap's edges.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		bitmapWidth = this.bitmap.getWidth();
		bitmapHeight = this.bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(bounds, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmapHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmapWidth;
	}

	@Override
	public int getOpacity() {
		// Translucent because the area outside the oval is left transparent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		this.bounds.set(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
		// Invalidates only when the alpha really changes, which avoids redundant redraws.
		if (paint.getAlpha() != alpha) {
		    paint.setAlpha(alpha);
		    invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither) {
		paint.setDither(dither);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		paint.setFilterBitmap(filter);
		invalidateSelf();
	}

	

}
