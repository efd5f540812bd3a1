package polis.app.callrecorder.pro.service;

import android.content.Context;
import android.os.Handler;

import java.security.InvalidParameterException;

import polis.app.callrecorder.pro.data.AppPreferences;

/**
 * A custom call recorder that can record mp3 audios by using LAME.
 */
public class Mp3Recorder {
	static {
		// Loaded once, when the class is first used and before any EncodeThread runs.
		System.loadLibrary("mp3lame");
	}

	volatile boolean isRecording = false;
	String outputPath;
	int sampleRate;
	Handler handler;
	public int audioSource;
	public Context context;
	AppPreferences settings;

	public Mp3Recorder(String outputPath, int sampleRate, int audioSource,
			Context context) {
		super();
		// The rate also sizes EncodeThread's buffers, so it must be positive.
		if (sampleRate <= 0) {
			throw new InvalidParameterException("Invalid sample rate specified.");
		}
		this.outputPath = outputPath;
		this.sampleRate = sampleRate;
		this.audioSource = audioSource;
		this.context = context;

		settings = AppPreferences.getInstance();
		settings.initialize(context);
	}

	public void start() {
		// Ignored while an encode thread is marked as recording. Marked before the thread starts,
		// so a stop() during its setup ends it.
		if (isRecording) {
			return;
		}
		isRecording = true;
		new EncodeThread(this).start();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only clears the flag; the encode thread finishes its current read, then flushes and closes
	 * the file.
	 */
	public void stop() {
		isRecording = false;
	}

}
