/*
 * Stores call recordings as rows of the SQLite table tbl_records in database callRecorder, at
 * schema version 2, and maps rows to Recording objects. Readers use positional indexes 0 to 7
 * after SELECT *, so they depend on the column order in CREATE TABLE: id, contact name, phone
 * number, call state, time, file name, locked, duration. Inserting a row looks up the contact name
 * and reads the audio length from the file. The number "hidden" keeps that literal as its name.
 * Upgrading from version 1 adds the duration column and sets the first-run flag in AppPreferences;
 * any other upgrade drops and rebuilds the table.
 */
package polis.app.callrecorder.pro.data;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import polis.app.callrecorder.pro.R;

public class RecordingDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "callRecorder";
	private static final String TABLE_RECORDS = "tbl_records";
	private static final String KEY_ID = "id";
	private static final String KEY_CONTACT_NAME = "contact_name";
	private static final String KEY_CALL_STATE = "call_state";
	private static final String KEY_CALL_TIME = "call_time";
	private static final String KEY_PHONE_NUMBER = "phone_number";
	private static final String KEY_FILE_NAME = "file_name";
	private static final String KEY_LOCKED = "isLocked";
	private static final String KEY_DURATION = "call_duration";
	private Context context;

	public RecordingDatabase(Context context) {
		// Version 2. Any version change other than 1 to 2 reaches the rebuild branch of onUpgrade
		// and loses the rows.
		super(context, DATABASE_NAME, null, 2);
		this.context = context;
	}
	
	/**
	 * Old rows get no value in the new column. The preferences are initialized with this helper's
	 * context before isFirstRun is set back to true.
	 */
	private void upgradeToVersion2(SQLiteDatabase db) {
		String ALTER_TABLE = "ALTER TABLE " + TABLE_RECORDS + " ADD COLUMN "
				+ KEY_DURATION + " INTEGER";
		db.execSQL(ALTER_TABLE);
		
		AppPreferences appPreferences = AppPreferences.getInstance();
		appPreferences.initialize(context);
		appPreferences.setFirstRun(true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Drops any existing table first, so onUpgrade can also use this method to reset the
		// table.
		String CREATE_TABLE = "DROP TABLE IF EXISTS " + TABLE_RECORDS;
		db.execSQL(CREATE_TABLE);
		// The order of columns here fixes the indexes 0 to 7 that the readers below use.
		CREATE_TABLE = "CREATE TABLE " + TABLE_RECORDS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTACT_NAME
				+ " TEXT," + KEY_PHONE_NUMBER + " TEXT," + KEY_CALL_STATE
				+ " TEXT," + KEY_CALL_TIME + " NUMERIC," + KEY_FILE_NAME
				+ " TEXT," + KEY_LOCKED + " INTEGER," + KEY_DURATION
				+ " INTEGER" + ");";
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1-to-2 step keeps data; every other version pair rebuilds an empty table.
		if (newVersion == 2 && oldVersion == 1) {
			this.upgradeToVersion2(db);
		} else {
			this.onCreate(db);
		}
	}

	/**
	 * Returns the length in milliseconds from MediaPlayer, for example 65000 for a 65-second file.
	 * It returns 0 when the file cannot be set or prepared, and the player is released in either
	 * case.
	 */
	private int readDuration(String dataPath) {
		int duration = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(dataPath);
			mp.prepare();
			duration = mp.getDuration();
			mp.reset();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			mp.release();
		}
		return duration;

	}

	public Cursor searchSuggestions(Uri uri) {
		// The search text is the URI's last path segment, lowercased with the default locale;
		// SQLite's LIKE also ignores ASCII case, so "jo" matches "John".
		String query = uri.getLastPathSegment().toLowerCase(Locale.getDefault());
		// Aliases the columns to SearchManager's suggestion names and _id, and the WHERE clause
		// filters on those aliases; the contact name also serves as the suggestion's intent data.
		String strSql = "SELECT " + KEY_ID + " AS _id," + KEY_CONTACT_NAME + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1 
					+ "," + KEY_PHONE_NUMBER + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_2 + "," + KEY_CONTACT_NAME + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA
					+ " FROM " + TABLE_RECORDS + " WHERE "
					+ SearchManager.SUGGEST_COLUMN_TEXT_1 + " LIKE ? OR " + SearchManager.SUGGEST_COLUMN_TEXT_2 + " LIKE ?";
		// The cursor is returned open, so the caller must close it.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] { "%" + query + "%", "%" + query + "%" });
		return cursor;
	}
	
	/**
	 * Matches the text anywhere in the name or number; for example, "555" matches "+1 555 0100".
	 * Rows come back in table order, and unlike getAllRecords, "hidden" numbers keep their stored
	 * name.
	 */
	public ArrayList searchRecords(String query) {
		ArrayList recordings = new ArrayList();

		String selectQuery = "SELECT  * FROM " + TABLE_RECORDS + " WHERE " + KEY_CONTACT_NAME + " LIKE ? OR " 
		+ KEY_PHONE_NUMBER + " LIKE ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + query + "%", "%" + query + "%" });
		if (cursor.moveToFirst()) {
			do {
				Recording recording = new Recording();
				recording.setId(Integer.parseInt(cursor.getString(0)));
				recording.setContactName(cursor.getString(1));
				recording.setPhoneNumber(cursor.getString(2));
				recording.setCallState(cursor.getString(3));
				recording.setCallTime(cursor.getLong(4));
				recording.setFileName(cursor.getString(5));
				recording.setLocked(cursor.getInt(6));
				recording.setDuration(cursor.getInt(7));
				recordings.add(recording);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return recordings;
	}
	/**
	 * Deletes every row by dropping the table and recreating it with the same definition as
	 * onCreate; the two definitions must stay in step.
	 */
	public void recreateTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		String CREATE_TABLE = "DROP TABLE IF EXISTS " + TABLE_RECORDS;
		db.execSQL(CREATE_TABLE);
		CREATE_TABLE = "CREATE TABLE " + TABLE_RECORDS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTACT_NAME
				+ " TEXT," + KEY_PHONE_NUMBER + " TEXT," + KEY_CALL_STATE
				+ " TEXT," + KEY_CALL_TIME + " NUMERIC," + KEY_FILE_NAME
				+ " TEXT," + KEY_LOCKED + " INTEGER," + KEY_DURATION
				+ " INTEGER" + ");";
		db.execSQL(CREATE_TABLE);
		db.close();
	}

	/**
	 * Chooses the stored name: "hidden" keeps the literal, a failed lookup ("unknown") stores the
	 * phone number, and otherwise the contact's display name is stored.
	 */
	public void insertRecord(Recording recording) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		ContactPhotoProvider provider = new ContactPhotoProvider(context);
		String contactName = provider.lookupDisplayName(recording.getPhoneNumber());
		if (recording.getPhoneNumber().equals("hidden")) {
			values.put(KEY_CONTACT_NAME, recording.getPhoneNumber());
		} else if (contactName.equals("unknown")) {
			values.put(KEY_CONTACT_NAME, recording.getPhoneNumber());
		} else {
			values.put(KEY_CONTACT_NAME, contactName);
		}
		values.put(KEY_PHONE_NUMBER, recording.getPhoneNumber());
		values.put(KEY_CALL_STATE, recording.getCallState());
		values.put(KEY_CALL_TIME, recording.getCallTime());
		values.put(KEY_FILE_NAME, recording.getFileName());
		values.put(KEY_LOCKED, recording.getLocked());
		// Reads the file synchronously at insert time, so the file must already exist; if it
		// cannot be read, the duration is 0.
		values.put(KEY_DURATION, readDuration(recording.getFileName()));

		db.insert(TABLE_RECORDS, null, values);
		db.close();
	}

	/**
	 * Returns rows newest first. Rows whose number is "hidden" get the localized hidden label in
	 * memory only; the table keeps the literal.
	 */
	public ArrayList getAllRecords() {
		ArrayList recordings = new ArrayList();

		String selectQuery = "SELECT  * FROM " + TABLE_RECORDS
				+ " ORDER BY " + KEY_CALL_TIME + " DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Recording recording = new Recording();
				recording.setId(Integer.parseInt(cursor.getString(0)));
				recording.setContactName(cursor.getString(1));
				recording.setPhoneNumber(cursor.getString(2));
				recording.setCallState(cursor.getString(3));
				recording.setCallTime(cursor.getLong(4));
				recording.setFileName(cursor.getString(5));
				recording.setLocked(cursor.getInt(6));
				recording.setDuration(cursor.getInt(7));
				if (recording.getPhoneNumber().equals("hidden")) {
					recording.setContactName(context.getString(R.string.hidden));
				}
				recordings.add(recording);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return recordings;
	}

	public void deleteRecord(Recording recording) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_RECORDS, KEY_ID + " = ?",
				new String[] { String.valueOf(recording.getId()) });
		db.close(); // Closing database connection
	}
	/**
	 * Writes every field as held by the object and returns the number of rows changed, which is 0
	 * when the id is not found.
	 */
	public int updateRecord(Recording recording) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_CONTACT_NAME, recording.getContactName());
		values.put(KEY_PHONE_NUMBER, recording.getPhoneNumber());
		values.put(KEY_CALL_STATE, recording.getCallState());
		values.put(KEY_CALL_TIME, recording.getCallTime());
		values.put(KEY_FILE_NAME, recording.getFileName());
		values.put(KEY_LOCKED, recording.getLocked());
		values.put(KEY_DURATION, recording.getDuration());

		return db.update(TABLE_RECORDS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(recording.getId()) });
	}


	/**
	 * Returns the row with the newest call_time. On an empty table it returns a blank Recording:
	 * id 0, null strings and time, duration 0.
	 */
	public Recording getLatestRecord() {

		Recording recording = new Recording();

		String selectQuery = "SELECT  * FROM " + TABLE_RECORDS
				+ " ORDER BY " + KEY_CALL_TIME + " DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			recording.setId(Integer.parseInt(cursor.getString(0)));
			recording.setContactName(cursor.getString(1));
			recording.setPhoneNumber(cursor.getString(2));
			recording.setCallState(cursor.getString(3));
			recording.setCallTime(cursor.getLong(4));
			recording.setFileName(cursor.getString(5));
			recording.setLocked(cursor.getInt(6));
			recording.setDuration(cursor.getInt(7));
		}
		cursor.close();
		return recording;
	}

	/**
	 * Repeats the contact lookup for every row and rewrites contact_name with the same rule as
	 * insertRecord, so renamed or newly added contacts show up.
	 */
	public void refreshContactNames() {
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_RECORDS;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String phoneNumber = cursor.getString(2);
				ContactPhotoProvider provider = new ContactPhotoProvider(
						context);
				String contactName = provider
						.lookupDisplayName(phoneNumber);
				ContentValues cv = new ContentValues();
				if (phoneNumber.equals("hidden")) {
					cv.put(KEY_CONTACT_NAME, phoneNumber);
				} else if (contactName.equals("unknown")) {
					cv.put(KEY_CONTACT_NAME, phoneNumber);
				} else {
					cv.put(KEY_CONTACT_NAME, contactName);
				}
				db.update(TABLE_RECORDS, cv, KEY_ID + " = ?",
						new String[] { String.valueOf(cursor.getString(0)) });
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
