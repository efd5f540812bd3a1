/*
 * Records one audio file in one of two modes. With useAudioRecord it captures raw PCM through
 * AudioRecord and writes a WAV file whose data arrive through RecordPositionListener; otherwise it
 * wraps MediaRecorder with 3GPP/AMR-NB output. Calls follow RecorderState: construct
 * (INITIALIZING), setOutputFile, prepare (READY), start (RECORDING), stop (STOPPED), then release.
 * prepare, start and stop set ERROR instead of throwing when called in the wrong state, and
 * setOutputFile is ignored outside INITIALIZING. Package-private fields let the listener fill
 * buffer and write wavFile.
 */
package polis.app.callrecorder.pro.service;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Recorder {

	AudioRecord audioRecord = null;
	private MediaRecorder mediaRecorder = null;
	/**
	 * Holds 16 or 8; any encoding other than 16-bit PCM is treated as 8.
	 */
	short bitsPerSample;
	private short channels;
	private int sampleRate;
	private int bufferSize;
	/**
	 * Counts PCM bytes appended after the 44-byte header; stop writes this count into the header.
	 */
	int bytesWritten;
	private RecorderState state;
	private int notificationPeriod;
	private int audioFormat;
	private int audioSource;
	byte[] buffer;
	RandomAccessFile wavFile;
	private boolean useAudioRecord;
	int maxAmplitude = 0;
	private String outputPath = null;
	private OnRecordPositionUpdateListener positionListener = new RecordPositionListener(
			this);

	public Recorder(boolean useAudioRecord, int audioSource, int sampleRate,
			int channelConfig, int audioEncoding) {

		try {
			this.useAudioRecord = useAudioRecord;
			if (this.useAudioRecord) {
				if (audioEncoding == AudioFormat.ENCODING_PCM_16BIT) {
					this.bitsPerSample = 16;
				} else {
					this.bitsPerSample = 8;
				}

				if (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO) {
					this.channels = 1;
				} else {
					this.channels = 2;
				}

				this.audioSource = audioSource;
				this.sampleRate = sampleRate;
				this.audioFormat = audioEncoding;
				// The notification period is 120 ms of frames: at 44,100 Hz that is 5,292 frames.
				// The capture buffer holds two periods, 5,292 × 2 × 16 × 2 / 8 = 42,336 bytes for
				// 16-bit stereo.
				this.notificationPeriod = (sampleRate * 120) / 1000;

				this.bufferSize = (notificationPeriod * 2 * this.bitsPerSample
						* this.channels / 8);

				// If the platform minimum is larger, the buffer grows to it and the period becomes
				// half of it in frames, keeping two periods per buffer.
				if (this.bufferSize < AudioRecord.getMinBufferSize(sampleRate,
						channelConfig, audioEncoding)) {
					this.bufferSize = AudioRecord.getMinBufferSize(sampleRate,
							channelConfig, audioEncoding);
					// Set frame period and timer interval accordingly
					notificationPeriod = (int) (bufferSize / (2 * bitsPerSample
							* channels / 8));
				}

				audioRecord = new AudioRecord(audioSource, sampleRate,
						channelConfig, audioEncoding, bufferSize);

				// A constructed AudioRecord can still be uninitialized; throwing here moves the
				// constructor to ERROR.
				if (audioRecord.getState() != android.media.AudioRecord.STATE_INITIALIZED) {
					throw new Exception("AudioRecord initialization failed");
				}
				audioRecord.setRecordPositionUpdateListener(positionListener);
				audioRecord.setPositionNotificationPeriod(notificationPeriod);
			} else {
				// In this mode the rate, channel and encoding arguments are not used.
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(audioSource);
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}
			maxAmplitude = 0;
			outputPath = null;
			state = RecorderState.INITIALIZING;

		} catch (Exception e) {
			state = RecorderState.ERROR;
		}
	}

	/**
	 * Combines two little-endian bytes: b1 is the low byte masked to unsigned, b2 the signed high
	 * byte. For example, 0x34, 0x12 gives 0x1234 = 4660, and 0xFF, 0xFF gives -1.
	 */
	final short bytesToShort(byte b1, byte b2) {
		return (short) ((b2 << 8) | (b1 & 0xFF));
	}

	public void prepare() {
		try {
			if (state == RecorderState.INITIALIZING) {
				if (useAudioRecord) {
					// Needs a path from setOutputFile first; without one, prepare sets ERROR.
					if ((audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
							& (outputPath != null)) {
						wavFile = new RandomAccessFile(outputPath, "rw");
						// Truncates any existing file, then writes a 44-byte PCM WAV header.
						// RandomAccessFile writes big-endian, so each number is byte-reversed into
						// WAV's little-endian form, and both size fields are zero placeholders
						// patched by stop.
						wavFile.setLength(0);
						wavFile.writeBytes("RIFF");
						wavFile.writeInt(0);
						wavFile.writeBytes("WAVE");
						wavFile.writeBytes("fmt ");
						wavFile.writeInt(Integer.reverseBytes(16));
						wavFile.writeShort(Short.reverseBytes((short) 1));
						wavFile.writeShort(Short.reverseBytes(channels));
						wavFile.writeInt(Integer.reverseBytes(sampleRate));
						// The byte rate is rate × bits × channels / 8, e.g. 44,100 × 16 × 2 / 8 =
						// 176,400. The block align on the next line is 2 × 16 / 8 = 4.
						wavFile.writeInt(Integer.reverseBytes(sampleRate
								* bitsPerSample * channels / 8));
						wavFile.writeShort(Short.reverseBytes((short) (channels
								* bitsPerSample / 8)));
						wavFile.writeShort(Short.reverseBytes(bitsPerSample));
						wavFile.writeBytes("data");
						wavFile.writeInt(0);
						// One period of bytes, the amount the listener reads per callback: 5,292 ×
						// 16 / 8 × 2 = 21,168 bytes.
						buffer = new byte[notificationPeriod * bitsPerSample
								/ 8 * channels];
						state = RecorderState.READY;
					} else {
						state = RecorderState.ERROR;
					}
				} else {
					mediaRecorder.prepare();
					state = RecorderState.READY;
				}
			} else {
				// Preparing twice or after an error frees the native recorder and leaves the
				// object in ERROR.
				release();
				state = RecorderState.ERROR;
			}
		} catch (Exception e) {
			state = RecorderState.ERROR;
		}
	}

	public void setOutputFile(String argPath) {
		try {
			if (state == RecorderState.INITIALIZING) {
				outputPath = argPath;
				if (!useAudioRecord) {
					mediaRecorder.setOutputFile(outputPath);
				}
			}
		} catch (Exception e) {
			state = RecorderState.ERROR;
		}
	}

	public void release() {
		// A running recording is stopped so its header gets finished. A WAV file that was prepared
		// but never started holds only a header, so it is closed and deleted.
		if (state == RecorderState.RECORDING) {
			stop();
		} else {
			if ((state == RecorderState.READY) & (useAudioRecord)) {
				try {
					wavFile.close();
				} catch (IOException e) {
					// the unused file is deleted below anyway
				}
				(new File(outputPath)).delete();
			}
		}

		if (useAudioRecord) {
			if (audioRecord != null) {
				audioRecord.release();
			}
		} else {
			if (mediaRecorder != null) {
				mediaRecorder.release();
			}
		}
	}

	public void start() {
		if (state == RecorderState.READY) {
			if (useAudioRecord) {
				// bytesWritten restarts at zero so the patched header counts only data written
				// after this point.
				bytesWritten = 0;
				audioRecord.startRecording();
				// read the existing data in audio hardware, but don't do
				// anything with it
				audioRecord.read(buffer, 0, buffer.length);
			} else {
				mediaRecorder.start();
			}
			state = RecorderState.RECORDING;
		} else {
			state = RecorderState.ERROR;
		}
	}

	public void stop() {
		if (state == RecorderState.RECORDING) {
			if (useAudioRecord) {
				audioRecord.stop();
				try {
					// The RIFF size is the data length plus the 36 header bytes after this field:
					// one second of 16-bit stereo at 44.1 kHz (176,400 bytes) gives 176,436.
					wavFile.seek(4); // Write size to RIFF header
					wavFile.writeInt(Integer.reverseBytes(36 + bytesWritten));

					wavFile.seek(40); // Write size to Subchunk2Size field
					wavFile.writeInt(Integer.reverseBytes(bytesWritten));

					wavFile.close();
				} catch (IOException e) {
					try {
						wavFile.close();
					} catch (IOException closeError) {
						// the header is already incomplete
					}
					// On failure the header keeps its zero sizes and the state becomes ERROR.
					state = RecorderState.ERROR;
					return;
				}
			} else {
				mediaRecorder.stop();
			}
			state = RecorderState.STOPPED;
		} else {
			state = RecorderState.ERROR;
		}
	}

}
