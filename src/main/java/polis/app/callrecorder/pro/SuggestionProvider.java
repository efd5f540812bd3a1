/*
 * Content provider that serves search suggestions from the recording database. query ignores
 * projection, selection and sort order and passes only the URI to searchSuggestions. Insert,
 * delete and update always throw UnsupportedOperationException.
 */
package polis.app.callrecorder.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import polis.app.callrecorder.pro.data.RecordingDatabase;

/** A content provider to use for search-suggestion results */
public class SuggestionProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// The database is opened once here and kept for the provider's lifetime, because query
		// reads it on every call.
		database = new RecordingDatabase(getContext());
		return true;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return database.searchSuggestions(uri);
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	private RecordingDatabase database;
}
