/*
 * Drives the storage screen of MainActivity, opened through drawer item 2. The tests cover
 * choosing the storage root, the file-count and space figures, importing recordings from their
 * file names, the age-based cleanup, the one-time import at launch and byte formatting. Each test
 * first prepares files, rows or preferences and then opens the screen, and waits with idleUntil
 * for background work to show its result.
 */
package polis.app.callrecorder.pro.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.text.SimpleDateFormat;

import polis.app.callrecorder.pro.AppTest;
import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.data.Recording;
import polis.app.callrecorder.pro.data.RecordingDatabase;

public class StorageTest extends AppTest {

	private MainActivity storage() {
		MainActivity main = startMain();
		// Drawer position 2 opens the storage screen.
		main.navigationDrawer.selectItem(2);
		idle();
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void choosingAnotherRootStoresItAndPreparesItsFolder() throws Exception {
		launchedBefore();
		File other = new File(Environment.getExternalStorageDirectory().getParentFile(), "sdcard2");
		// A second root beside the default external storage, given a DCIM folder before the screen
		// opens; the loop below expects its path among the spinner's entries.
		new File(other, "DCIM").mkdirs();
		MainActivity main = storage();
		Spinner roots = main.findViewById(R.id.spinner_sd_card_selection);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), roots.getSelectedItem());

		int index = 0;
		// Finds the spinner position holding the second root's path.
		while (!other.getAbsolutePath().equals(roots.getItemAtPosition(index))) {
			index++;
		}
		roots.setSelection(index);
		idle();
		assertEquals(other.getAbsolutePath(), prefs.getSdCardPath());
		// Selecting the root stores its path and creates CallRecorder/.nomedia inside it, not at
		// the root itself.
		assertTrue(new File(other, "CallRecorder/.nomedia").exists());
		assertFalse(new File(other, ".nomedia").exists());
	}

	@Test
	public void figuresCountFilesAndSizeUsedAndFreeSpace() throws Exception {
		launchedBefore();
		record("1", "In", 1000L, false);
		record("2", "Out", 2000L, false);
		// The shadow's 1000 available blocks at its 4096-byte block size give 4,096,000 bytes,
		// shown as "4.1 MB".
		ShadowStatFs.registerStats(prefs.getSdCardPath(), 2000, 1000, 1000);
		MainActivity main = storage();
		idleUntil(() -> text(main, R.id.text_sd_card_total_files_value).equals("2"));
		assertEquals("2", text(main, R.id.text_sd_card_total_files_value));
		assertEquals("6 B", text(main, R.id.text_sd_card_memory_occupied_value));
		assertEquals("4.1 MB", text(main, R.id.text_sd_card_free_memory_value));
	}

	@Test
	public void importTurnsNamedFilesIntoRowsAndEndsOnTheList() throws Exception {
		launchedBefore();
		RecordingDatabase db = new RecordingDatabase(app);
		// A row for a file that does not exist; after the import the list holds only the two
		// imported files.
		db.insertRecord(new Recording("", "999", "In", 1000L, 0, "gone.3gp", 0));
		db.close();
		// Importable names follow yyyy_MM_dd_HH_mm_number_direction, with an optional "_lock"
		// before the extension; notes.txt matches neither form and is skipped.
		new File(prefs.getRecordDirectory(), "2014_05_06_07_08_555_In.3gp").createNewFile();
		new File(prefs.getRecordDirectory(), "2014_05_06_09_10_666_Out_lock.mp3").createNewFile();
		new File(prefs.getRecordDirectory(), "notes.txt").createNewFile();
		MainActivity main = storage();
		main.findViewById(R.id.button_import_recordings).performClick();
		// The import runs behind a ProgressDialog, and the list is checked only once that dialog
		// has closed.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		idleUntil(() -> !progress.isShowing());

		assertFalse(progress.isShowing());
		ListView list = main.findViewById(R.id.recordList);
		assertEquals(2, list.getAdapter().getCount());
		// Rows come newest first, so 09:10 Out precedes 07:08 In. The "_lock" suffix sets locked
		// to 1, and the call time is parsed from the name in local time.
		Recording out = (Recording) list.getAdapter().getItem(0);
		assertEquals("666", out.getPhoneNumber());
		assertEquals("Out", out.getCallState());
		assertEquals(Integer.valueOf(1), out.getLocked());
		assertEquals(new SimpleDateFormat("yyyy_MM_dd_HH_mm").parse("2014_05_06_09_10").getTime(), out.getCallTime().longValue());
		Recording in = (Recording) list.getAdapter().getItem(1);
		assertEquals("In", in.getCallState());
		assertEquals(Integer.valueOf(0), in.getLocked());
	}

	@Test
	public void deleteIntervalIsStoredAndCleanNowDeletesOldUnlockedRecordings() throws Exception {
		launchedBefore();
		long now = System.currentTimeMillis();
		Recording old = record("1", "In", now - 20L * 24 * 3600 * 1000, false);
		record("2", "In", now - 20L * 24 * 3600 * 1000, true);
		record("3", "In", now, false);
		MainActivity main = storage();
		Spinner interval = main.findViewById(R.id.spinner_delete_records_older);
		// Position 0 is the default interval, and with it "clean now" deletes nothing.
		assertEquals(0, interval.getSelectedItemPosition());
		main.findViewById(R.id.button_clean_now).performClick();
		assertEquals(3, stored().size());

		// Position 3 stores "2weeks". Cleaning then removes the 20-day-old unlocked row and its
		// file, keeps the locked one and today's, and the file count drops to 2.
		interval.setSelection(3);
		idle();
		assertEquals("2weeks", prefs.getCleanPeriod());
		main.findViewById(R.id.button_clean_now).performClick();
		idleUntil(() -> stored().size() == 2);
		assertEquals(2, stored().size());
		assertFalse(new File(old.getFileName()).exists());
		idleUntil(() -> text(main, R.id.text_sd_card_total_files_value).equals("2"));
		assertEquals("2", text(main, R.id.text_sd_card_total_files_value));
	}

	@Test
	public void firstLaunchImportsTheFolderOnce() throws Exception {
		// Opening the main screen imports the recognised file once and clears the pending-import
		// flag; a file added afterwards is not imported by the next start.
		prefs.setFirstRun(false);
		new File(prefs.getRecordDirectory(), "2014_05_06_07_08_555_In.3gp").createNewFile();
		MainActivity main = startMain();
		idleUntil(() -> main.findViewById(R.id.recordList) != null);
		assertEquals(1, ((ListView) main.findViewById(R.id.recordList)).getAdapter().getCount());
		assertFalse(prefs.isImportPending());

		new File(prefs.getRecordDirectory(), "2014_05_06_07_09_556_In.3gp").createNewFile();
		startMain();
		assertEquals(1, stored().size());
	}

	@Test
	public void sizesAreFormattedInDecimalOrBinaryUnits() {
		// Decimal units step by 1000 and binary units by 1024. For example, 1500/1000 gives "1.5
		// kB", 2048/1024 gives "2.0 KiB", and 999 stays in bytes.
		assertEquals("999 B", StorageFragment.formatBytes(999, true));
		assertEquals("1.5 kB", StorageFragment.formatBytes(1500, true));
		assertEquals("2.0 KiB", StorageFragment.formatBytes(2048, false));
		assertEquals("3.0 GB", StorageFragment.formatBytes(3000000000L, true));
	}
}
