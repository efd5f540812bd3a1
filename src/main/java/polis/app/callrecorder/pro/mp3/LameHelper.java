/*
 * Declares static native entry points for MP3 encoding from left and right short sample arrays
 * into a byte buffer; initDefault only forwards its arguments to init with quality fixed at 7.
 */
package polis.app.callrecorder.pro.mp3;

public class LameHelper {

	public static void initDefault(int inSampleRate, int channels, int outSampleRate,
			int bitrate) {
		init(inSampleRate, channels, outSampleRate, bitrate,
				7);
	}

	public static native void init(int inSampleRate, int channels, int outSampleRate,
			int bitrate, int quality);

	public static native int encode(short[] buffer_l, short[] buffer_r,
                                    int samples, byte[] mp3buf);

	public static native int flush(byte[] mp3buf);

	public static native void close();
}
