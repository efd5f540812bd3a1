/*
 * Records one phone call per service run. onStartCommand reads the number and direction from the
 * start intent, builds a file path from preferences and the current time, and starts either an
 * Mp3Recorder (for mp3) or a Recorder. onDestroy runs when CallStateListener stops the service; it
 * stops whichever recorder exists, stores a Recording row, and then either asks the user whether
 * to keep it or uploads it. A shared preference flag for the last recording is set true in
 * onCreate and cleared by any failure. That flag decides whether the row, notification, prompt and
 * upload happen, and nothing is done unless the service-status preference is on.
 */
package polis.app.callrecorder.pro.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.cloud.dropbox.DropboxManager;
import polis.app.callrecorder.pro.cloud.drive.DriveSyncManager;
import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class CallRecorderService extends Service {
	AppPreferences settings;
	private Recorder recorder = null;
	private Mp3Recorder mp3Recorder = null;
	private String filePath;
	/**
	 * Direction label taken from the start intent ("In" or "Out" as CallStateListener sets it); it
	 * becomes part of the file name and of the stored row.
	 */
	String callState = "Not set";
	String phoneNumber = "";
	/**
	 * Start time in milliseconds since the epoch, taken when the path is built and saved with the
	 * row in onDestroy.
	 */
	Long startTime;
	/**
	 * Dropbox Manager instance
	 */
	DropboxManager dropboxUploader;
	/**
	 * Google Drive Manager instance
	 */
	DriveSyncManager driveUploader;

	/**
	 * Notifies user about new record.
	 */
	private void showNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.new_call))
				.setAutoCancel(true);
		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);
		// Add as notification
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 777 makes each new notice replace the previous one rather than stack;
		// auto-cancel removes it once tapped, and tapping opens MainActivity.
		notificationManager.notify(777, builder.build());
	}

	/**
	 * WiFi connection checker
	 * 
	 * @return true if the device is connected to a WiFi network
	 */
	private boolean isWifiConnected() {
		boolean connected = false;
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		// The result is true if any network whose type name equals "WIFI", ignoring case, reports
		// itself connected; the loop keeps going after a match, but the result does not change.
		for (NetworkInfo networkInfo : info) {
			if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
				connected = true;
			}
		}
		return connected;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		settings = AppPreferences.getInstance();
		settings.initialize(getApplicationContext());
		// Each service instance starts out marked successful. Any exception in onStartCommand or
		// onDestroy, or a failure in the encode thread, clears the flag and suppresses the row,
		// notice and upload.
		settings.setLastRecordingSuccessful(true);
	}

	@Override
	public void onDestroy() {
		if (settings.isServiceStatus())
			try {
				// Mp3Recorder.stop only clears its recording flag, so the encode thread may still
				// be flushing and closing the file after this returns; Recorder.stop followed by
				// release finishes the file on this thread.
				if (mp3Recorder != null)
					mp3Recorder.stop();
				if (recorder != null) {
					recorder.stop();
					recorder.release();
				}
				if (settings.isLastRecordingSuccessful()) {
					// The row is written before KeepRecord starts, because both its Save and
					// Discard listeners look the recording up as the latest row.
					RecordingDatabase recordingDatabase = new RecordingDatabase(
							this);
					recordingDatabase.insertRecord(new Recording("",
							phoneNumber, callState, startTime, 0, filePath, 0));
					recordingDatabase.close();
					if (settings.isNotificationEnabled())
						showNotification();
				}

				// When the keep question is shown, uploading is left to SaveClickListener;
				// otherwise a successful recording is uploaded here.
				if (settings.isSaveRecordQuestion()
						&& settings.isLastRecordingSuccessful()) {
					Intent i = new Intent(getApplicationContext(),
							KeepRecord.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (settings.isLastRecordingSuccessful()) {
					boolean isWifiConnected = isWifiConnected();
					// Upload happens when Dropbox is linked and either the Wi-Fi-only setting is
					// off or Wi-Fi is connected. Example: with Wi-Fi-only on and only mobile data,
					// both clauses are false, so nothing is uploaded.
					if (isWifiConnected && settings.isDropboxWifiOnly()
							&& dropboxUploader.isLinked()
							|| !settings.isDropboxWifiOnly()
							&& dropboxUploader.isLinked())
						dropboxUploader.uploadFilePath(filePath);
					// Drive uses the same rule; the only Drive step here is constructing a
					// DriveSyncManager with the recording file.
					if (isWifiConnected && settings.isGoogleDriveWifiOnly()
							&& settings.isGoogleDriveConnected()
							|| !settings.isGoogleDriveWifiOnly()
							&& settings.isGoogleDriveConnected()) {
						File file = new File(filePath);
						driveUploader = new DriveSyncManager(
								getApplicationContext(), file);
					}
				}
			} catch (Exception e) {
				// Set last record state to failed
				settings.setLastRecordingSuccessful(false);
			}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without extras, the number and direction from the previous start of this instance are
		// kept.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			phoneNumber = extras.getString("PhoneNumber");
			callState = extras.getString("CallState");
		}
		if (settings.isServiceStatus()) {
			String audioExtension = settings.getFileFormat();
			String audioInputSetting = settings.getAudioSource();
			// The default is the whole call as source and format code 1. Later checks override
			// earlier ones, so an extension containing both "mp4" and "mp3" gives 3, and a source
			// setting matching several keywords takes the last match (downlink over uplink over
			// mic).
			int audioSource = MediaRecorder.AudioSource.VOICE_CALL;
			int audioFormat = 1;
			if (audioExtension.contains("mp4"))
				audioFormat = 2;
			if (audioExtension.contains("mp3"))
				audioFormat = 3;
			if (audioInputSetting.contains("mic"))
				audioSource = MediaRecorder.AudioSource.MIC;
			if (audioInputSetting.contains("uplink"))
				audioSource = MediaRecorder.AudioSource.VOICE_UPLINK;
			if (audioInputSetting.contains("downlink"))
				audioSource = MediaRecorder.AudioSource.VOICE_DOWNLINK;
			File path = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/CallRecorder/");
			// A missing or empty number is saved as "hidden", so the file name always has a number
			// part.
			if (phoneNumber == null || phoneNumber.isEmpty()) {
				phoneNumber = "hidden";
			}
			// Strip non-word characters for the file name
			String fileNumber = phoneNumber.replaceAll("[\\W+]", "");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
			Date startDate = new Date();
			startTime = startDate.getTime();
			// Minute precision means two calls in the same minute with the same number and
			// direction get the same path. Example: an incoming mp3 call from "+1 (23) 45-6" gives
			// <record directory><yyyy_MM_dd_HH_mm>_123456_In.mp3.
			String dateString = sdf.format(startDate);
			// Generate record path
			filePath = settings.getRecordDirectory() + dateString + "_"
					+ fileNumber + "_" + callState + "." + audioExtension;
			// This creates the fixed CallRecorder folder on external storage, while the file path
			// itself starts with the record directory from preferences.
			if (!path.isDirectory()) {
				path.mkdirs();
			}
			try {
				if (audioFormat == 3) {
					// An existing Mp3Recorder is reused with the output path from when it was
					// created. It records mono at 8000 Hz and reports to a ServiceHandler created
					// on this thread.
					if (mp3Recorder == null) {
						mp3Recorder = new Mp3Recorder(filePath, 8000,
								audioSource, getApplicationContext());
						ServiceHandler serviceHandler = new ServiceHandler(this);
						mp3Recorder.setHandler(serviceHandler);
					}
				} else {
					// With useAudioRecord false, the rate, channel and encoding arguments are not
					// used; Recorder writes 3GPP with AMR-NB whatever the extension is.
					recorder = new Recorder(false, audioSource, 44100,
							AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
					recorder.setOutputFile(filePath);
					recorder.prepare();
				}
				// Created here and used by the upload check in onDestroy.
				dropboxUploader = new DropboxManager(
						getApplicationContext());

			} catch (Exception e) {
				// Set last record state to failed
				settings.setLastRecordingSuccessful(false);
			}
		}
		// Starting sits outside the setup try. A Recorder whose prepare failed is not READY, so
		// its start sets ERROR instead of throwing.
		try {
			if (settings.isServiceStatus()) {
				if (mp3Recorder != null) {
					mp3Recorder.start();
				}
				if (recorder != null) {
					recorder.start();
				}
			}
		} catch (Exception e) {
			settings.setLastRecordingSuccessful(false);
		}
		// START_REDELIVER_INTENT asks the system to restart the service with the same intent if
		// its process is killed.
		return Service.START_REDELIVER_INTENT;

	}
}
