/*
 * Lifecycle steps of Recorder, checked by prepare, start, stop and release.
 */
package polis.app.callrecorder.pro.service;

public enum RecorderState {
	INITIALIZING, READY, RECORDING, ERROR, STOPPED
};
