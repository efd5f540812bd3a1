/*
 * Tests the cloud section and its Dropbox and Google Drive screens: the list's link icons, linking
 * and unlinking, full and incremental sync, and sync started by a connectivity change. Uploads are
 * expected as files under the app's files directory, in a dropbox folder or in a drive folder per
 * account. Sync runs off the main thread, so tests poll with idleUntil. Link state is also set
 * directly through the account manager or AppPreferences to see the list react when a screen
 * returns.
 */
package polis.app.callrecorder.pro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;

import com.dropbox.sync.android.DbxAccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import polis.app.callrecorder.pro.AppTest;
import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.cloud.drive.DriveSyncManager;
import polis.app.callrecorder.pro.cloud.drive.GoogleDrivePreferencesActivity;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.cloud.dropbox.DropboxPreferencesActivity;

public class CloudTest extends AppTest {

	private static int icon(ListView list, int position) {
		// Builds the row view fresh from the adapter and reads which drawable resource its cloud
		// image was created from, so the icon reflects the adapter's current state.
		ImageView image = list.getAdapter().getView(position, null, list).findViewById(R.id.cloud_image);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static Preference preference(PreferenceActivity activity, String key) {
		return activity.findPreference(key);
	}

	private static void click(PreferenceActivity activity, String key) {
		Preference preference = preference(activity, key);
		// Calls the preference's click listener directly instead of clicking a list row, then
		// idles so dialogs and posted work settle.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		idle();
	}

	private File dropbox(String name) {
		return new File(app.getFilesDir(), "dropbox/" + name);
	}

	private File drive(String name) {
		return new File(app.getFilesDir(), "drive/me@example.com/CallRecorder/" + name);
	}

	/** Whether this process still holds the file open. */
	private static boolean open(String path) throws IOException {
		// The real path is compared with each /proc/self/fd link target; a descriptor that closes
		// or can't be read during the scan counts as no match. This needs a Linux proc filesystem.
		Path file = new File(path).toPath().toRealPath();
		try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
			return descriptors.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(file);
				} catch (IOException e) {
					return false;
				}
			});
		}
	}

	@Test
	public void cloudListShowsLinkStateAndRefreshesWhenAScreenCloses() {
		launchedBefore();
		MainActivity main = startMain();
		main.navigationDrawer.selectItem(3);
		idle();
		ListView list = main.findViewById(R.id.cloudList);
		assertEquals(main.getString(R.string.dropbox), list.getAdapter().getItem(0));
		assertEquals(R.drawable.ic_dropbox_off, icon(list, 0));
		assertEquals(R.drawable.ic_google_drive_off, icon(list, 1));
		android.support.v4.app.Fragment cloud = main.getSupportFragmentManager().findFragmentById(R.id.container);
		// Detaching and reattaching rebuilds the fragment's view, and the new list must still hold
		// both clouds.
		main.getSupportFragmentManager().beginTransaction().detach(cloud).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(cloud).commitNow();
		list = main.findViewById(R.id.cloudList);
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent opened = nextStarted(main);
		assertEquals(DropboxPreferencesActivity.class.getName(), opened.getComponent().getClassName());
		// Links Dropbox while its screen counts as open, then returns a cancelled result; the list
		// must update the icon on any result, not only OK.
		DbxAccountManager.getInstance(app, null, null).startLink(null, 0);
		shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.ic_dropbox_on, icon(list, 0));

		list.performItemClick(null, 1, 1);
		opened = nextStarted(main);
		assertEquals(GoogleDrivePreferencesActivity.class.getName(), opened.getComponent().getClassName());
		// The same for Google Drive, linked by setting its stored account and connected flag.
		prefs.setGoogleDriveEmail("me@example.com");
		prefs.setGoogleDriveConnected(true);
		shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.ic_google_drive_on, icon(list, 1));
	}

	@Test
	public void dropboxScreenLinksSyncsAllAndUnlinks() throws Exception {
		record("1", "In", 1000L, false);
		record("2", "Out", 2000L, false);
		DropboxPreferencesActivity screen = Robolectric.buildActivity(DropboxPreferencesActivity.class).setup().get();
		// Sync stays disabled until linked; linking turns the title into logout and enables sync
		// and Wi-Fi-only.
		assertFalse(preference(screen, "dropbox_sync").isEnabled());
		click(screen, "dropbox_link");
		assertEquals(screen.getString(R.string.logout), preference(screen, "dropbox_link").getTitle());
		assertTrue(preference(screen, "dropbox_sync").isEnabled());
		assertTrue(preference(screen, "dropbox_wifi_only").isEnabled());

		click(screen, "dropbox_sync");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
		// The progress maximum is the number of recordings, 2 here; once the background sync
		// closes the dialog, every stored file must be in the dropbox folder.
		assertEquals(2, progress.getMax());
		for (Recording recording : stored()) {
			assertTrue(dropbox(new File(recording.getFileName()).getName()).exists());
		}

		click(screen, "dropbox_link");
		assertFalse(DbxAccountManager.getInstance(app, null, null).hasLinkedAccount());
		assertFalse(preference(screen, "dropbox_sync").isEnabled());

		// The toolbar is the first child three levels above the list; clicking each image button
		// in it, the navigation button among them, must finish the screen.
		Toolbar bar = (Toolbar) ((android.view.ViewGroup) screen.findViewById(android.R.id.list).getParent().getParent().getParent()).getChildAt(0);
		assertEquals(screen.getString(R.string.dropbox), bar.getTitle());
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
				bar.getChildAt(i).performClick();
			}
		}
		assertTrue(screen.isFinishing());
	}

	private GoogleDrivePreferencesActivity driveLoggedIn() {
		GoogleDrivePreferencesActivity screen = Robolectric.buildActivity(GoogleDrivePreferencesActivity.class).setup().get();
		click(screen, "google_drive_link");
		// Linking must start the system account chooser limited to Google accounts; the result
		// carrying an account name plays the user's pick.
		ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null)
				.getComponent(), chooser.intent.getComponent());
		shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "me@example.com"));
		idle();
		return screen;
	}

	@Test
	public void googleDriveLoginConnectsAndCreatesTheFolderSyncUploadsNewNamesOnlyLogoutClears() throws Exception {
		Recording first = record("1", "In", 1000L, false);
		GoogleDrivePreferencesActivity screen = driveLoggedIn();
		assertEquals("me@example.com", prefs.getGoogleDriveEmail());
		assertTrue(prefs.isGoogleDriveConnected());
		assertEquals(screen.getString(R.string.logout), preference(screen, "google_drive_link").getTitle());
		assertTrue(preference(screen, "google_drive_sync").isEnabled());
		// Login creates the CallRecorder folder and stores its id.
		assertTrue(drive("").isDirectory());
		assertEquals("DriveId:CallRecorder", prefs.getGoogleDriveFolderId());

		click(screen, "google_drive_sync");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		File uploaded = drive(new File(first.getFileName()).getName());
		idleUntil(() -> uploaded.exists() && !progress.isShowing());
		assertTrue(uploaded.exists());
		// The source recording must be closed once its upload is done.
		assertFalse(open(first.getFileName()));
		// The first file is rewritten to four bytes before the second sync; its uploaded copy
		// staying at three bytes shows that sync skips names already in the folder.
		Files.write(new File(first.getFileName()).toPath(), new byte[] {9, 9, 9, 9});
		Recording second = record("2", "In", 2000L, false);
		click(screen, "google_drive_sync");
		File secondUploaded = drive(new File(second.getFileName()).getName());
		idleUntil(() -> secondUploaded.exists());
		assertTrue(secondUploaded.exists());
		assertEquals(3, uploaded.length());

		click(screen, "google_drive_link");
		assertFalse(prefs.isGoogleDriveConnected());
		assertEquals(null, prefs.getGoogleDriveEmail());
		assertFalse(preference(screen, "google_drive_sync").isEnabled());
	}

	@Test
	public void googleDriveLoginFindsAnExistingFolder() {
		// An unrelated folder and the target folder exist before login, which must reuse the
		// target, leaving two entries rather than three.
		new File(app.getFilesDir(), "drive/me@example.com/Other").mkdirs();
		drive("").mkdirs();
		driveLoggedIn();
		assertEquals("DriveId:CallRecorder", prefs.getGoogleDriveFolderId());
		assertEquals(2, new File(app.getFilesDir(), "drive/me@example.com").list().length);
	}

	private void linkGoogleDrive() {
		prefs.setGoogleDriveEmail("me@example.com");
		prefs.setGoogleDriveConnected(true);
		drive("").mkdirs();
	}

	@Test
	public void driveSyncManagerUploadsThePendingFileElseAll() throws Exception {
		linkGoogleDrive();
		Recording first = record("1", "In", 1000L, false);
		Recording second = record("2", "In", 2000L, false);
		// Given a file, the manager uploads only that file; the next, file-less form uploads every
		// recording, so the first one arrives then.
		new DriveSyncManager(app, new File(second.getFileName()));
		idle();
		assertTrue(drive(new File(second.getFileName()).getName()).exists());
		assertFalse(open(second.getFileName()));
		assertFalse(drive(new File(first.getFileName()).getName()).exists());

		new DriveSyncManager(app);
		idle();
		assertTrue(drive(new File(first.getFileName()).getName()).exists());
	}

	@Test
	public void wifiSyncsEachLinkedCloudWhoseWifiOptionIsOn() throws Exception {
		linkGoogleDrive();
		DbxAccountManager.getInstance(app, null, null).startLink(null, 0);
		// Both clouds are linked and one recording exists; each is checked for in the dropbox
		// folder and in the drive folder.
		String name = new File(record("1", "In", 1000L, false).getFileName()).getName();
		// Wi-Fi available but not connected, on mobile data: nothing is uploaded.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable());
		assertTrue(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// Gives an upload started by mistake time to appear before checking that none did.
		Thread.sleep(200);
		assertFalse(dropbox(name).exists());
		assertFalse(drive(name).exists());

		// With Wi-Fi now connected, the same broadcast must upload the recording to both clouds.
		wifi(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		idleUntil(() -> dropbox(name).exists());
		assertTrue(dropbox(name).exists());
		assertTrue(drive(name).exists());
	}
}
