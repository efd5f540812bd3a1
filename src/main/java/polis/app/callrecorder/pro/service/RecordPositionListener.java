/*
 * Does the WAV capture for a Recorder in AudioRecord mode. On each periodic position notification
 * it reads one buffer of PCM and appends it to the recorder's open WAV file. It adds the length to
 * bytesWritten for the header that Recorder.stop patches, and raises maxAmplitude to the largest
 * sample seen. A write failure stops the recorder.
 */
package polis.app.callrecorder.pro.service;

import android.media.AudioRecord;

import java.io.IOException;

class RecordPositionListener implements
		AudioRecord.OnRecordPositionUpdateListener {
	private final Recorder recorder;

	RecordPositionListener(final Recorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onMarkerReached(AudioRecord record) {
		// NOT USED
	}

	@Override
	public void onPeriodicNotification(AudioRecord record) {
		this.recorder.audioRecord.read(this.recorder.buffer, 0, this.recorder.buffer.length); // Fill
																			// buffer
		try {
			this.recorder.wavFile.write(this.recorder.buffer);
			this.recorder.bytesWritten += this.recorder.buffer.length;
			if (this.recorder.bitsPerSample == 16) {
				// Each 16-bit sample is two little-endian bytes paired via bytesToShort; the
				// signed comparison means only positive peaks raise the maximum.
				for (int i = 0; i < this.recorder.buffer.length / 2; i++) {
					short curSample = this.recorder.bytesToShort(
							this.recorder.buffer[i * 2],
							this.recorder.buffer[i * 2 + 1]);
					if (curSample > this.recorder.maxAmplitude) {
						this.recorder.maxAmplitude = curSample;
					}
				}
			} else {
				for (int i = 0; i < this.recorder.buffer.length; i++) {
					// 8-bit PCM samples are unsigned.
					if ((this.recorder.buffer[i] & 0xFF) > this.recorder.maxAmplitude) {
						this.recorder.maxAmplitude = this.recorder.buffer[i] & 0xFF;
					}
				}
			}
		} catch (IOException e) {
			this.recorder.stop();
		}
	}
}
