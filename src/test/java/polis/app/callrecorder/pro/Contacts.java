/*
 * Answers phone-number lookups on the contacts authority during tests. add registers this provider
 * for that authority and stores a number-name pair in a static map, and query reads the lookup
 * Uri's last path segment as the number. The map outlives a single test, so AppTest's setup clears
 * it; insert, update and delete change nothing.
 */
package polis.app.callrecorder.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The device's contacts: phone lookups answer the names the test gave. */
public class Contacts extends ContentProvider {

	/**
	 * Keyed by the number exactly as it appears in the Uri's last segment; a second add for the
	 * same number replaces the name.
	 */
	static final Map<String, String> names = new HashMap<String, String>();

	public static void add(String number, String name) {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		names.put(number, name);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String name = names.get(uri.getLastPathSegment());
		// An unknown number yields a cursor with the requested columns but no rows.
		if (name != null) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				// Every column gets the name except the PhoneLookup _ID column, which gets 1;
				// projection {_ID, DISPLAY_NAME} gives the row {1, name}.
				row[i] = ContactsContract.PhoneLookup._ID.equals(projection[i]) ? (Object) 1 : name;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
