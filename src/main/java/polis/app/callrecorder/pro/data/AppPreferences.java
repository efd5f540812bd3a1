/*
 * Keeps the app's settings in two stores: a private store named CALLRECORDER for values the app
 * writes itself, and the default shared preferences, which this class only reads. One lazily
 * created instance is shared. initialize(Context) must run before any getter or setter, because it
 * opens both stores and creates the one editor that every setter writes through. Each setter
 * commits at once. initialize also prepares the recordings folder under the saved storage path.
 */
package polis.app.callrecorder.pro.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import polis.app.callrecorder.pro.R;

public class AppPreferences {
	/**
	 * Every setter shares this one editor and commits right after its put, so the value is written
	 * before the setter returns.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private SharedPreferences defaultPreferences;
	/**
	 * Created on the first getInstance call and reused after that; it holds no stores until
	 * initialize runs.
	 */
	private static AppPreferences instance;
	private Context context;

	private AppPreferences() {
	}

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	/**
	 * Makes sure the folder exists and holds an empty .nomedia file, which tells media scanners to
	 * skip the folder. On failure it shows a long toast and returns false. For example, when the
	 * folder cannot be made, creating the marker inside it throws, so the result is false.
	 */
	private boolean ensureStorageDirectory(Context context, String path) {
		boolean isSuccess = false;
		File sdFolder = new File(path);
		if (!sdFolder.isDirectory()) {
			isSuccess = sdFolder.mkdirs();
		} else {
			isSuccess = true;
		}
		if(sdFolder != null) {
			File nomediafile = new File(sdFolder, ".nomedia");
			// If the marker already exists, the result of the folder step stands. Creating the
			// marker sets the result to true.
			if (!nomediafile.exists()) {
				try {
					nomediafile.createNewFile();
					isSuccess = true;
				} catch (IOException e) {
					isSuccess = false;
				}
			}
		}
		if (!isSuccess) {
			Toast.makeText(context, R.string.write_ext_storage_problem_description, Toast.LENGTH_LONG).show();
		}
		return isSuccess;
	}
	public void setRunCount(int runCount) {
		editor.putInt("RunCount", runCount);
		editor.commit();
	}

	/**
	 * Must run before any other getter or setter. The stores are opened before getRecordDirectory
	 * is called, because that path is read from the private store just opened. Calling this again
	 * replaces the stores and the editor.
	 */
	public void initialize(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("CALLRECORDER",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		defaultPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		ensureStorageDirectory(context, getRecordDirectory());
	}

	public void setCleanPeriod(String period) {
		editor.putString("clean_period", period);
		editor.commit();
	}

	/**
	 * The path is saved only if its recordings folder could be prepared. Otherwise the previous
	 * path stays.
	 */
	public void setSdCardPath(String path, Context context) {
		// Checks the same folder that getRecordDirectory would give for this path; for example,
		// "/mnt/ext" is checked as "/mnt/ext/CallRecorder/".
		if (ensureStorageDirectory(context, path + "/CallRecorder/")) {
		editor.putString("sd_card", path);
		editor.commit();
		}
	}

	public void setServiceStatus(boolean status) {
		editor.putBoolean("serviceStatus", status);
		editor.commit();
	}

	public boolean isServiceStatus() {
		return preferences.getBoolean("serviceStatus", true);
	}

	public void setGoogleDriveEmail(String email) {
		editor.putString("google_drive_email", email);
		editor.commit();
	}

	public void setFirstRun(boolean status) {
		editor.putBoolean("isFirstRun", status);
		editor.commit();
	}

	public boolean isFirstRun() {
		return preferences.getBoolean("isFirstRun", true);
	}

	public void setLastRecordingSuccessful(boolean status) {
		editor.putBoolean("isLastRecordingSuccessful", status);
		editor.commit();
	}

	public void setShowHints(boolean status) {
		editor.putBoolean("isShowHints", status);
		editor.commit();
	}

	public boolean isShowHints() {
		return preferences.getBoolean("isShowHints", true);
	}

	public boolean isLastRecordingSuccessful() {
		return preferences.getBoolean("isLastRecordingSuccessful", true);
	}

	/**
	 * Getters that use defaultPreferences read the default shared preferences; no method here
	 * writes to that store.
	 */
	public String getFileFormat() {
		return defaultPreferences.getString("fileFormat", "3gp");
	}

	public String getAudioSource() {
		return defaultPreferences.getString("audioSource", "line");
	}

	public boolean isNotificationEnabled() {
		return defaultPreferences.getBoolean("notificationStatus", false);
	}

	public boolean isSaveRecordQuestion() {
		return defaultPreferences.getBoolean("saveReocrdQuestion", false);
	}

	public int getRunCount() {
		return preferences.getInt("RunCount", 0);
	}

	public String getSdCardPath() {
		File sdCard = Environment.getExternalStorageDirectory();
		// Without a saved path this falls back to the external storage root, so with a root of
		// "/sdcard" the record directory is "/sdcard/CallRecorder/".
		return preferences.getString("sd_card", sdCard.getAbsolutePath());
	}

	public String getRecordDirectory() {
		return getSdCardPath() + "/CallRecorder/";
	}

	public String getCleanPeriod() {
		return preferences.getString("clean_period", "never");
	}

	public void setPasscode(String passcode) {
		editor.putString("passcode", passcode);
		editor.commit();
	}

	public boolean isGoogleDriveConnected() {
		return preferences.getBoolean("google_drive_connected", false);
	}

	public String getGoogleDriveEmail() {
		return preferences.getString("google_drive_email", null);
	}

	public boolean isGoogleDriveWifiOnly() {
		return defaultPreferences.getBoolean("google_drive_wifi_only", true);
	}

	public String getGoogleDriveFolderId() {
		return preferences.getString("google_drive_folder_id", null);
	}

	public void setGoogleDriveConnected(boolean status) {
		editor.putBoolean("google_drive_connected", status);
		editor.commit();
	}

	public void setGoogleDriveFolderId(String id) {
		editor.putString("google_drive_folder_id", id);
		editor.commit();
	}

	public String getPasscode() {
		return preferences.getString("passcode", "");
	}

	public boolean isPasscodeDelete() {
		return defaultPreferences.getBoolean("passcode_delete", false);
	}

	public void setPasscodeDeleteCount(int value) {
		editor.putInt("passcode_delete_count", value);
		editor.commit();
	}

	public int getPasscodeDeleteCount() {
		return preferences.getInt("passcode_delete_count", 0);
	}

	public void setImportPending(boolean status) {
		editor.putBoolean("isImportPending", status);
		editor.commit();
	}

	/**
	 * Defaults to true, so the first launch imports what the recordings folder already holds.
	 */
	public boolean isImportPending() {
		return preferences.getBoolean("isImportPending", true);
	}

	public boolean isDropboxWifiOnly() {
		return defaultPreferences.getBoolean("dropbox_wifi_only", true);
	}
}
