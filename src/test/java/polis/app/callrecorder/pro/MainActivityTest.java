/*
 * Drives MainActivity as a user would: the launch from PasscodeActivity, the navigation drawer and
 * its six sections, the unmounted-storage, first-run and rate dialogs, contact-name refresh, a
 * database upgrade, and the settings and help preference screens. Each test starts from AppTest's
 * mounted storage, and those calling launchedBefore skip the first-run dialog and pending import.
 * After each action the main looper is idled, so posted work and fragment transactions finish
 * before anything is asserted.
 */
package polis.app.callrecorder.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import polis.app.callrecorder.pro.cloud.CloudListFragment;
import polis.app.callrecorder.pro.d.SettingsFragment;
import polis.app.callrecorder.pro.data.BasePreferenceFragment;
import polis.app.callrecorder.pro.help.HelpFragment;
import polis.app.callrecorder.pro.passcode.PasscodeActivity;
import polis.app.callrecorder.pro.passcode.PasscodeSettingsFragment;
import polis.app.callrecorder.pro.storage.StorageFragment;
import polis.app.callrecorder.pro.ui.EmptyDataFragment;

public class MainActivityTest extends AppTest {

	@Test
	public void firstLaunchShowsEmptyRecordingsCheckboxAndDrawer() {
		// On fresh preferences the launcher forwards to MainActivity, and the test starts main
		// with that forwarded intent.
		PasscodeActivity launcher = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
		Intent next = nextStarted(launcher);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = startMain(next);

		TextView empty = main.findViewById(R.id.text_emptydata);
		assertEquals(main.getString(R.string.start_recording), empty.getText().toString());
		CheckBox status = main.getSupportActionBar().getCustomView().findViewById(R.id.ch_status);
		assertTrue(status.isChecked());
		ListView drawer = main.findViewById(R.id.drawerList);
		// Six entries, the same six sections walked through in
		// drawerEntriesShowTheirSectionsWithTitles.
		assertEquals(6, drawer.getAdapter().getCount());
	}

	@Test
	public void drawerOpensUntilTheUserHasOpenedIt() {
		launchedBefore();
		MainActivity main = startMain();
		// The drawer starts open until the user has opened it once; slide lets each toggle's
		// animation finish before its state is read.
		assertTrue(main.navigationDrawer.isDrawerOpen());

		shadowOf(main).clickMenuItem(android.R.id.home);
		slide(main);
		assertFalse(main.navigationDrawer.isDrawerOpen());
		shadowOf(main).clickMenuItem(android.R.id.home);
		slide(main);
		assertTrue(main.navigationDrawer.isDrawerOpen());

		// A new launch after the user has toggled the drawer starts with it closed, so that choice
		// outlives the activity.
		assertFalse(startMain().navigationDrawer.isDrawerOpen());
	}

	@Test
	public void drawerEntriesShowTheirSectionsWithTitles() {
		launchedBefore();
		MainActivity main = startMain();
		Class<?>[] sections = {EmptyDataFragment.class, SettingsFragment.class, StorageFragment.class,
				CloudListFragment.class, PasscodeSettingsFragment.class, HelpFragment.class};
		int[] titles = {R.string.app_name, R.string.settings, R.string.storage, R.string.cloud, R.string.passcode, R.string.help};
		ListView list = main.findViewById(R.id.drawerList);
		for (int i = 0; i < sections.length; i++) {
			// Selecting an entry closes the drawer, so it is reopened first; position i is
			// expected to show sections[i] with titles[i].
			if (!main.navigationDrawer.isDrawerOpen()) {
				shadowOf(main).clickMenuItem(android.R.id.home);
				slide(main);
			}
			list.performItemClick(null, i, i);
			slide(main);
			assertEquals(sections[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
			assertEquals(main.getString(titles[i]), main.getSupportActionBar().getTitle().toString());
		}
	}

	@Test
	public void selectedSectionSurvivesRecreation() {
		launchedBefore();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().navigationDrawer.selectItem(2);
		idle();
		// Index 2 is the storage section; after recreation both the fragment and the drawer's
		// checked row must come back from saved state.
		controller.recreate();
		idle();
		assertEquals(StorageFragment.class,
				controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getClass());
		assertEquals(2, ((ListView) controller.get().findViewById(R.id.drawerList)).getCheckedItemPosition());
	}

	@Test
	public void unmountedStorageShowsDialogWhoseOkFinishes() {
		launchedBefore();
		// Set after setup mounted storage, so MainActivity finds it unmounted when it starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainActivity main = startMain();
		AlertDialog dialog = latestAlert();
		assertEquals(main.getString(R.string.sd), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void firstRunDialogOpensInstructionsOnlyOnTheFirstLaunch() {
		// Only the import flag is cleared, so the first-run flag stays set and the dialog appears.
		prefs.setImportPending(false);
		MainActivity main = startMain();
		AlertDialog dialog = latestAlert();
		assertEquals(main.getString(R.string.last_recording_problem_description), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent instructions = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, instructions.getAction());
		assertTrue(instructions.getData().toString().contains("instructions"));

		// The first launch's dialog is dismissed; the second launch must show none, so the latest
		// alert is not showing.
		dialog.dismiss();
		startMain();
		assertNotNull(latestAlert());
		assertFalse(latestAlert().isShowing());
	}

	@Test
	public void rateDialogOnTheTwentyFifthLaunch() {
		launchedBefore();
		// With a stored run count of 23, the first launch here shows no rate dialog and the second
		// one does.
		prefs.setRunCount(23);
		startMain();
		assertTrue(latestAlert() == null || !latestAlert().isShowing());

		MainActivity main = startMain();
		AlertDialog rate = latestAlert();
		assertEquals(main.getString(R.string.rate), shadowOf(rate).getMessage().toString());
		// Positive opens the app's store page built from its package name; neutral must reset the
		// run count to zero.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=polis.app.callrecorder.pro", nextStarted(main).getData().toString());
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(0, prefs.getRunCount());
	}

	@Test
	public void contactNamesAreRefreshedOffTheUiThread() throws Exception {
		launchedBefore();
		// The row is stored with an empty contact name before the name is registered with the
		// contacts provider.
		record("5551234", "In", 1000L, false);
		Contacts.add("5551234", "Anna");
		startMain();
		// The name is resolved on another thread and written back, so the database is polled while
		// the main looper runs.
		idleUntil(() -> "Anna".equals(stored().get(0).getContactName()));
		assertEquals("Anna", stored().get(0).getContactName());
	}

	@Test
	public void upgradeFromVersionOneKeepsRowsAndShowsTheFirstRunDialogAgain() {
		prefs.setFirstRun(false);
		// Builds the version-1 table and one row under the database name the app uses; the
		// RecordingDatabase opened in stored() must upgrade it, keep the row and set the first-run
		// flag again.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("callRecorder"), null);
		old.execSQL("CREATE TABLE tbl_records(id INTEGER PRIMARY KEY AUTOINCREMENT, contact_name TEXT,"
				+ " phone_number TEXT, call_state TEXT, call_time NUMERIC, file_name TEXT, isLocked INTEGER)");
		old.execSQL("INSERT INTO tbl_records(contact_name, phone_number, call_state, call_time, file_name, isLocked)"
				+ " VALUES ('Bob', '42', 'Out', 5, 'x.3gp', 0)");
		old.setVersion(1);
		old.close();

		assertEquals("Bob", stored().get(0).getContactName());
		assertTrue(prefs.isFirstRun());
	}

	@Test
	public void settingsAreStoredWhereTheServiceReadsThem() {
		launchedBefore();
		MainActivity main = startMain();
		// Index 1 is the settings section.
		main.navigationDrawer.selectItem(1);
		idle();
		ListView list = main.findViewById(android.R.id.list);
		// Row 1 opens the file-format list, whose third entry is picked; rows 2 and 3 are then
		// clicked as toggles.
		shadowOf(list).performItemClick(1);
		idle();
		AlertDialog formats = latestAlert();
		shadowOf(formats.getListView()).performItemClick(2);
		idle();
		shadowOf(list).performItemClick(2);
		shadowOf(list).performItemClick(3);
		// Read back through AppPreferences, not the screen, so the screen must write where that
		// class reads.
		assertEquals("mp3", prefs.getFileFormat());
		assertTrue(prefs.isNotificationEnabled());
		assertTrue(prefs.isSaveRecordQuestion());
		assertEquals("line", prefs.getAudioSource());
	}

	/** A preference screen that gets its entries only once it is shown. */
	public static class LatePreferences extends BasePreferenceFragment {
	}

	@Test
	public void preferencesAddedOnceTheScreenIsShownAreListed() {
		launchedBefore();
		MainActivity main = startMain();
		// The screen is shown with no preferences and gets the help XML only afterwards; its list
		// must then hold both entries, so it has to refresh once preferences arrive late.
		LatePreferences screen = new LatePreferences();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
		idle();
		screen.addPreferencesFromResource(R.xml.help_preferances);
		idle();
		assertEquals(2, ((ListView) main.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void helpShowsItsEntries() {
		launchedBefore();
		MainActivity main = startMain();
		// Index 5 is the help section, whose first entry carries the read-instructions title.
		main.navigationDrawer.selectItem(5);
		idle();
		ListView list = main.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.read_instructions),
				((android.preference.Preference) list.getAdapter().getItem(0)).getTitle().toString());
	}
}
