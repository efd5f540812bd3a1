/*
 * Runs one MP3 recording for an Mp3Recorder on its own urgent-audio thread. It reads 16-bit mono
 * PCM from AudioRecord, encodes it with LameHelper, and appends the bytes to the output file until
 * the recorder's isRecording flag is cleared or an error breaks the loop. Status goes to the
 * recorder's handler as numeric codes: 0 for start, 1 for finish and 2 to 8 for failures. Setup
 * and file failures also clear the shared last-recording flag. Once the encoder is set up, the
 * AudioRecord and LAME are released and isRecording is cleared on the way out.
 */
package polis.app.callrecorder.pro.service;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import polis.app.callrecorder.pro.mp3.LameHelper;

class EncodeThread extends Thread {
	private final Mp3Recorder recorder;

	EncodeThread(final Mp3Recorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		int bufferRead = 0;
		final int bufferSize = AudioRecord.getMinBufferSize(recorder.sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

		// getMinBufferSize returns a negative error code when the rate or format is unsupported,
		// and code 2 reports that.
		if (bufferSize < 0) {
			if (null != recorder.handler) {
				recorder.handler.sendEmptyMessage(2);
			}
			recorder.settings.setLastRecordingSuccessful(false);
			return;
		}
		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(recorder.audioSource,
					recorder.sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
		} catch (final Exception e) {
			recorder.settings.setLastRecordingSuccessful(false);
			return;
		}

		// Holds sampleRate × 2 × 1 × 5 shorts, e.g. 80,000 at 8000 Hz; each read asks for at most
		// bufferSize samples of it.
		final short[] buffer = new short[recorder.sampleRate * (16 / 8) * 1 * 5];
		// Example at 8000 Hz: 7200 + 80,000 × 2 × 1.25 = 207,200 bytes for encoded output.
		final byte[] mp3buffer = new byte[(int) (7200 + (buffer.length * 2 * 1.25))];

		FileOutputStream output = null;
		try {
			output = new FileOutputStream(new File(recorder.outputPath));
		} catch (final FileNotFoundException e) {
			if (null != recorder.handler) {
				recorder.handler.sendEmptyMessage(3);
			}
			recorder.settings.setLastRecordingSuccessful(false);
			audioRecord.release();
			return;
		}

		// Set up only after the file opens, so the earlier returns need no LameHelper.close; from
		// here on the outer finally closes it.
		LameHelper.initDefault(recorder.sampleRate, 1, recorder.sampleRate, 32);

		try {
			try {
				audioRecord.startRecording();
			} catch (final IllegalStateException e) {
				if (null != recorder.handler) {
					recorder.handler.sendEmptyMessage(4);
				}
				recorder.settings.setLastRecordingSuccessful(false);
				// The inner finally is not reached, so the recorder and file are let go here; the
				// outer finally still runs, but message 1 is not sent.
				audioRecord.release();
				try {
					output.close();
				} catch (final IOException closeError) {
					// the recording has already failed
				}
				return;
			}
			try {
				if (null != recorder.handler) {
					recorder.handler.sendEmptyMessage(0);
				}

				while (recorder.isRecording) {
					// bufferRead counts shorts. Zero means nothing arrived and the loop polls
					// again, while a negative value is an AudioRecord error reported as code 5.
					bufferRead = audioRecord.read(buffer, 0, bufferSize);

					if (bufferRead < 0) {
						if (null != recorder.handler) {
							recorder.handler.sendEmptyMessage(5);
						}
						break;
					} else if (bufferRead == 0) {
						continue;
					}

					// The input is mono, so the same samples are passed for both channels. The
					// return value is the byte count placed in mp3buffer, and the loop treats a
					// negative count as an encode error (code 6).
					int bytesEncoded = LameHelper.encode(buffer, buffer,
							bufferRead, mp3buffer);

					if (bytesEncoded < 0) {
						if (null != recorder.handler) {
							recorder.handler.sendEmptyMessage(6);
						}
						break;
					} else if (bytesEncoded == 0) {
						continue;
					}

					try {
						output.write(mp3buffer, 0, bytesEncoded);
					} catch (final IOException e) {
						if (null != recorder.handler) {
							recorder.handler.sendEmptyMessage(7);
						}
						break;
					}
				}

				// After the loop, flush yields the last encoded bytes, which are written before
				// the file is closed.
				final int outputMp3buf = LameHelper.flush(mp3buffer);

				if (outputMp3buf < 0) {
					if (null != recorder.handler) {
						recorder.handler.sendEmptyMessage(6);
					}
				}

				if (outputMp3buf != 0) {
					try {
						output.write(mp3buffer, 0, outputMp3buf);
					} catch (final IOException e) {
						if (null != recorder.handler) {
							recorder.handler.sendEmptyMessage(7);
						}
						recorder.settings.setLastRecordingSuccessful(false);
					}
				}

				try {
					output.close();
				} catch (final IOException e) {
					if (null != recorder.handler) {
						recorder.handler.sendEmptyMessage(8);
					}
					recorder.settings.setLastRecordingSuccessful(false);
				}

			} finally {
				// The AudioRecord is stopped and released even when an encode, write or close step
				// throws.
				audioRecord.stop();
				audioRecord.release();
			}
		} finally {
			LameHelper.close();
			// Clearing the flag here lets Mp3Recorder.start launch a new thread later.
			recorder.isRecording = false;
		}

		// Sent only on the path that ran the loop and passed both finally blocks.
		if (null != recorder.handler) {
			recorder.handler.sendEmptyMessage(1);
		}

	}
};
