package polis.app.callrecorder.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import polis.app.callrecorder.pro.data.AppPreferences;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

/** The device's part for the tests: mounted storage, and helpers that act as the user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected AppPreferences prefs;

	/**
	 * Runs before every test so that no test sees state left by another: storage mounted,
	 * preferences bound to this test's application, contacts emptied, Wi-Fi disconnected.
	 */
	@Before
	public void mountStorage() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs = AppPreferences.getInstance();
		prefs.initialize(app);
		// The names map is static and outlives each test's application, so it is emptied here.
		Contacts.names.clear();
		// By default mobile data is connected and Wi-Fi is on but not connected. Tests that sync
		// over Wi-Fi call wifi(true) themselves.
		wifi(false);
	}

	/** A later launch: the first-run dialog and the pending import are done. */
	protected void launchedBefore() {
		prefs.setFirstRun(false);
		prefs.setImportPending(false);
	}

	/** The device's networks: mobile data connected, and Wi-Fi switched on, connected or not. */
	protected void wifi(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", connected));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// newInstance takes no type name, so it is written into the field directly. Code reading
		// getTypeName then sees WIFI or MOBILE.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Sets one of the user's settings, as the settings screens store them. */
	protected void setting(String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		// Only booleans and strings are stored. Any other value fails the String cast.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit, not apply, so the value is written before the test goes on.
		editor.commit();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device draws the window's frames for a second, so that the drawer's slide ends. */
	protected static void slide(Activity activity) {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 steps of 16 ms make about one second of animation time. The draw after each step
		// moves the drawer along.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			window.draw(canvas);
		}
		idle();
	}

	/** Runs the main looper until the condition holds, for work that other threads hand back. */
	protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds. It returns without failing when the
		// time runs out, so callers assert the condition afterwards.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	protected MainActivity startMain() {
		return startMain(new Intent(app, MainActivity.class));
	}

	protected MainActivity startMain(Intent intent) {
		// setup takes the activity through create, start and resume. The idle then runs work it
		// posted, such as its dialogs.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	protected static AlertDialog latestAlert() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The rows stored, newest first. */
	@SuppressWarnings("unchecked")
	protected java.util.List<Recording> stored() {
		RecordingDatabase db = new RecordingDatabase(app);
		java.util.List<Recording> rows = db.getAllRecords();
		db.close();
		return rows;
	}

	/** A recording's file in the record directory and its row, as the recorder leaves them. */
	protected Recording record(String number, String state, long time, boolean locked) throws IOException {
		return record(number, state, time, locked, 0);
	}

	/** The same, with the duration in milliseconds that the device's media player reports. */
	protected Recording record(String number, String state, long time, boolean locked, int duration) throws IOException {
		// The name follows the recorder's pattern, e.g. time 1000, number 42, state Out and no
		// lock give 1970_01_01_00_00_42_Out.3gp in UTC. The date uses the default time zone.
		String name = new java.text.SimpleDateFormat("yyyy_MM_dd_HH_mm").format(new java.util.Date(time)) + "_"
				+ number + "_" + state + (locked ? "_lock" : "") + ".3gp";
		File file = new File(prefs.getRecordDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Three bytes, so the file is not empty. The Drive test later checks that an upload
			// still has length 3.
			out.write(new byte[] {1, 2, 3});
		}
		// Without this entry the shadow media player has no info for the path. The duration given
		// here is what it reports.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
		RecordingDatabase db = new RecordingDatabase(app);
		// The contact name starts empty, so a later lookup can fill it in. The returned object is
		// separate from the inserted row but has the same values.
		db.insertRecord(new Recording("", number, state, time, 0, file.getPath(), locked ? 1 : 0));
		db.close();
		return new Recording("", number, state, time, 0, file.getPath(), locked ? 1 : 0);
	}
}
