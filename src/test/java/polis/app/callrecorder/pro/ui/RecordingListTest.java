/*
 * Tests the recordings list in MainActivity. It covers row content, the empty state and recording
 * checkbox, the hint, search through intents and the suggestion provider, the multi-select action
 * mode, lock, share, play and cleanup on opening. Rows are created with record before startMain,
 * and the list's RecordingAdapter exposes the actionMode the tests read directly. Deletions wait
 * behind an undo bar and become final on timeout, scroll, navigation or pause.
 */
package polis.app.callrecorder.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import polis.app.callrecorder.pro.AppTest;
import polis.app.callrecorder.pro.Contacts;
import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.SuggestionProvider;
import polis.app.callrecorder.pro.data.Recording;

public class RecordingListTest extends AppTest {

	private static final long HOUR = 3600 * 1000L;

	private View row(ListView list, int position) {
		// Builds a fresh row view without a recycled one, so it shows the adapter's binding for
		// that position whether or not the row is on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsNewestFirstWithNameDurationDirectionAndLock() throws Exception {
		launchedBefore();
		long now = System.currentTimeMillis();
		Contacts.add("5551234", "Anna");
		record("5551234", "In", now - 3 * HOUR, false, 125000);
		// Durations are in milliseconds: 3725000 is 1 h 2 min 5 s, shown "01:02:05", and 125000 is
		// 2 min 5 s, shown "02:05" with the zero hour left out.
		record("hidden", "Out", now - 2 * HOUR, true, 3725000);
		MainActivity main = startMain();
		ListView list = main.findViewById(R.id.recordList);
		assertEquals(2, list.getAdapter().getCount());

		// The hidden call is two hours old and the other three, so the hidden one is row 0.
		View hidden = row(list, 0);
		// A "hidden" number shows the localised hidden text, an outgoing icon and the lock icon,
		// and its name text takes the colour asserted below.
		assertEquals(main.getString(R.string.hidden), text(hidden, R.id.contactName));
		assertEquals("01:02:05", text(hidden, R.id.call_duration));
		assertEquals(R.drawable.call_outgoing_normal, shadowOf(((ImageView) hidden.findViewById(R.id.callState)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, hidden.findViewById(R.id.lockState).getVisibility());
		assertEquals(Color.rgb(125, 219, 231), ((TextView) hidden.findViewById(R.id.contactName)).getCurrentTextColor());
		assertTrue(text(hidden, R.id.callDate).length() > 0);

		View number = row(list, 1);
		assertEquals("Anna", text(number, R.id.contactName));
		assertEquals("02:05", text(number, R.id.call_duration));
		assertEquals(R.drawable.call_incoming_normal, shadowOf(((ImageView) number.findViewById(R.id.callState)).getDrawable()).getCreatedFromResId());
		// Only locked rows show the lock icon.
		assertEquals(View.GONE, number.findViewById(R.id.lockState).getVisibility());
	}

	@Test
	public void emptyStateFollowsTheRecordingCheckbox() {
		launchedBefore();
		MainActivity main = startMain();
		// The action bar's custom view holds the checkbox that toggles the service status, and
		// with no rows the empty-state text follows that status.
		CheckBox status = main.getSupportActionBar().getCustomView().findViewById(R.id.ch_status);
		status.performClick();
		assertFalse(prefs.isServiceStatus());
		assertEquals(main.getString(R.string.stop_recording), ((TextView) main.findViewById(R.id.text_emptydata)).getText().toString());
		status.performClick();
		assertTrue(prefs.isServiceStatus());
		assertEquals(main.getString(R.string.start_recording_details),
				((TextView) main.findViewById(R.id.text_emptydata_details)).getText().toString());
	}

	@Test
	public void checkboxOverTheListTurnsRecordingOff() throws Exception {
		launchedBefore();
		record("1", "In", 1000L, false);
		MainActivity main = startMain();
		((CheckBox) main.getSupportActionBar().getCustomView().findViewById(R.id.ch_status)).performClick();
		assertFalse(prefs.isServiceStatus());
	}

	@Test
	public void hintShowsUntilItsCloseButtonIsPressed() throws Exception {
		launchedBefore();
		record("1", "In", 1000L, false);
		MainActivity main = startMain();
		// The hint shows while the list has rows; closing it is remembered, so a new start keeps
		// it hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_layout_hint_tap_on_photo).getVisibility());
		main.findViewById(R.id.button_close_hint).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.frame_layout_hint_tap_on_photo).getVisibility());
		assertEquals(View.GONE, startMain().findViewById(R.id.frame_layout_hint_tap_on_photo).getVisibility());
	}

	/** The main activity, noting when it is asked to search. */
	public static class SearchingActivity extends MainActivity {
		/**
		 * Set by the override instead of opening the search UI, so the test can see that the
		 * search button reached onSearchRequested.
		 */
		boolean searchRequested;

		@Override
		public boolean onSearchRequested() {
			searchRequested = true;
			return true;
		}
	}

	@Test
	public void searchButtonAsksTheActivityToSearch() throws Exception {
		launchedBefore();
		record("1", "In", 1000L, false);
		SearchingActivity main = Robolectric.buildActivity(SearchingActivity.class).setup().get();
		idle();
		main.findViewById(R.id.search).performClick();
		assertTrue(main.searchRequested);
	}

	@Test
	public void searchIntentsListOnlyTheMatches() throws Exception {
		launchedBefore();
		Contacts.add("5551234", "Anna");
		record("5551234", "In", 1000L, false);
		record("999", "Out", 2000L, false);
		// A lower-case "ann" matches the contact's name, and only that number's row is listed.
		Intent search = new Intent(app, MainActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ann");
		ListView list = startMain(search).findViewById(R.id.recordList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("5551234", ((Recording) list.getAdapter().getItem(0)).getPhoneNumber());

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// A search delivered through newIntent with data "99" filters by number and matches only
		// "999".
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).setData(Uri.parse("99")));
		idle();
		list = controller.get().findViewById(R.id.recordList);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("999", ((Recording) list.getAdapter().getItem(0)).getPhoneNumber());
	}

	@Test
	public void suggestionProviderAnswersNamesAndNumbers() throws Exception {
		record("5551234", "In", 1000L, false);
		record("999", "Out", 2000L, false);
		// Registers the provider under its authority; the query for "5551" returns one suggestion
		// with the number in SUGGEST_COLUMN_TEXT_2.
		Robolectric.setupContentProvider(SuggestionProvider.class, "polis.app.callrecorder.pro.SuggestionProvider");
		Cursor cursor = app.getContentResolver().query(
				Uri.parse("content://polis.app.callrecorder.pro.SuggestionProvider/search_suggest_query/5551"), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(1, cursor.getCount());
		assertEquals("5551234", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
	}

	private MainActivity listOf(int count) throws Exception {
		launchedBefore();
		for (int i = 0; i < count; i++) {
			// Times of (count - i) hours make row i = 0 the newest, so adapter order equals i. For
			// example, count 3 gives "100" at 3 h (locked), "101" at 2 h and "102" at 1 h, listed
			// in that order.
			record("10" + i, "In", (count - i) * HOUR, i == 0);
		}
		return startMain();
	}

	private static RecordingAdapter adapter(MainActivity main) {
		return (RecordingAdapter) ((ListView) main.findViewById(R.id.recordList)).getAdapter();
	}

	private static View rowView(MainActivity main, int position) {
		// Unlike row, returns the view the list actually holds, so clicks reach the listeners the
		// adapter attached to it.
		return ((ListView) main.findViewById(R.id.recordList)).getChildAt(position);
	}

	private static android.support.v7.view.ActionMode mode(MainActivity main) {
		return adapter(main).actionMode;
	}

	private static void actionItem(MainActivity main, int id) {
		// Runs the menu item through the action mode's menu, then idles so posted work completes.
		mode(main).getMenu().performIdentifierAction(id, 0);
		idle();
	}

	@Test
	public void photoTapAndLongPressSelectRowsInTheActionMode() throws Exception {
		MainActivity main = listOf(3);
		// A photo tap and a long press both toggle selection, and the mode title is the selected
		// count. Deselecting the last row ends the mode, leaving actionMode null.
		rowView(main, 0).findViewById(R.id.contactPhoto).performClick();
		rowView(main, 1).performLongClick();
		assertEquals("2", mode(main).getTitle());
		rowView(main, 0).findViewById(R.id.contactPhoto).performClick();
		assertEquals("1", mode(main).getTitle());
		rowView(main, 1).performLongClick();
		assertNull(adapter(main).actionMode);

		rowView(main, 2).performLongClick();
		actionItem(main, R.id.menu_select_all);
		assertEquals("3", mode(main).getTitle());
	}

	private static File file(Recording recording) {
		return new File(recording.getFileName());
	}

	@Test
	public void deleteKeepsLockedRowsAndUndoBringsTheRowsBack() throws Exception {
		MainActivity main = listOf(3);
		rowView(main, 0).performLongClick();
		rowView(main, 1).performLongClick();
		// Row 0 is locked, so only row 1 is removed: the count drops to 2 and the undo bar reads
		// "1 deleted". Undo restores the row, and the database still holds 3 because nothing was
		// deleted yet.
		actionItem(main, R.id.menu_delete);
		assertEquals(2, adapter(main).getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.undobar).getVisibility());
		assertEquals("1 " + main.getString(R.string.deleted), ((TextView) main.findViewById(R.id.undo_message)).getText().toString());

		main.findViewById(R.id.button_undo).performClick();
		assertEquals(3, adapter(main).getCount());
		assertEquals(3, stored().size());
	}

	private static Recording deleteSecondRow(MainActivity main) {
		Recording recording = (Recording) adapter(main).getItem(1);
		rowView(main, 1).performLongClick();
		actionItem(main, R.id.menu_delete);
		return recording;
	}

	@Test
	public void dismissalScrollOrLeavingDeletesFileAndRow() throws Exception {
		MainActivity main = listOf(5);
		Recording dismissed = deleteSecondRow(main);
		// After 11 seconds the pending deletion is committed, and both the row and the file are
		// gone.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		assertEquals(4, stored().size());
		assertFalse(file(dismissed).exists());

		Recording scrolled = deleteSecondRow(main);
		ListView list = main.findViewById(R.id.recordList);
		// Starting to scroll commits the pending deletion at once.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(3, stored().size());
		assertFalse(file(scrolled).exists());

		Recording left = deleteSecondRow(main);
		// Navigating to another drawer item also commits it.
		main.navigationDrawer.selectItem(1);
		idle();
		assertEquals(2, stored().size());
		assertFalse(file(left).exists());

		ActivityController<MainActivity> paused = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		Recording away = deleteSecondRow(paused.get());
		// Pausing and resuming commits the deletion and hides the undo bar.
		paused.pause().resume();
		assertEquals(1, stored().size());
		assertFalse(file(away).exists());
		assertEquals(View.GONE, paused.get().findViewById(R.id.undobar).getVisibility());
	}

	@Test
	public void lockRenamesTheFileAndUnlockRenamesItBack() throws Exception {
		MainActivity main = listOf(2);
		Recording recording = (Recording) adapter(main).getItem(1);
		String path = recording.getFileName();
		rowView(main, 1).performLongClick();
		// Locking renames the file with "_lock" before the extension and sets locked to 1; locking
		// again renames it back.
		actionItem(main, R.id.menu_lock);
		Recording locked = stored().get(1);
		assertEquals(path.replace(".3gp", "_lock.3gp"), locked.getFileName());
		assertEquals(Integer.valueOf(1), locked.getLocked());
		assertTrue(file(locked).exists());

		rowView(main, 1).performLongClick();
		actionItem(main, R.id.menu_lock);
		assertEquals(path, stored().get(1).getFileName());
		assertTrue(new File(path).exists());

		// Even with the file missing, toggling the lock still returns the row's name to the
		// unlocked path.
		new File(path).delete();
		rowView(main, 1).performLongClick();
		actionItem(main, R.id.menu_lock);
		assertEquals(path, stored().get(1).getFileName());
	}

	@Test
	public void shareSendsTheSelectedFilesAndTapPlays() throws Exception {
		MainActivity main = listOf(3);
		rowView(main, 0).performLongClick();
		rowView(main, 2).performLongClick();
		// Two selected rows are shared as one ACTION_SEND_MULTIPLE inside a chooser with two
		// stream URIs.
		actionItem(main, R.id.menu_share);
		Intent chooser = nextStarted(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		rowView(main, 1).performClick();
		Intent play = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("file://" + ((Recording) adapter(main).getItem(1)).getFileName(), play.getData().toString());
	}

	@Test
	public void openingTheListCleansUpByTheInterval() throws Exception {
		launchedBefore();
		long now = System.currentTimeMillis();
		Recording old = record("1", "In", now - 10 * 24 * HOUR, false);
		record("2", "In", now - 10 * 24 * HOUR, true);
		record("3", "In", now - HOUR, false);
		// With "1week", opening the list removes the 10-day-old unlocked row and its file, and
		// keeps the locked row and the hour-old one.
		prefs.setCleanPeriod("1week");
		MainActivity main = startMain();
		idleUntil(() -> adapter(main).getCount() == 2);
		assertEquals(2, adapter(main).getCount());
		assertEquals(2, stored().size());
		assertFalse(file(old).exists());
	}
}
