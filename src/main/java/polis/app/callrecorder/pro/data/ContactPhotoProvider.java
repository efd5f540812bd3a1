/*
 * Looks up contact data for a phone number: a display name and a photo bitmap. Both lookups append
 * the URI-encoded number to the contacts provider's phone-lookup filter URI. loadContactPhoto
 * first resolves a contact id, then opens that contact's photo stream, and returns null when
 * anything fails.
 */
package polis.app.callrecorder.pro.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;

public class ContactPhotoProvider {

	private Context context;

	public ContactPhotoProvider(Context context) {
		this.context = context;
	}

	/**
	 * When several contacts share the number, the _ID of the last matching row wins; -1 when none
	 * matches.
	 */
	private int lookupContactId(String phoneNumber) {
		String encodedNumber = Uri.encode(phoneNumber);
		int contactId = -1;
		ContentResolver cr = context.getContentResolver();

		Cursor mPhoneLookupCursor = null;

		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				encodedNumber);

		mPhoneLookupCursor = cr.query(uri, new String[] {
				PhoneLookup.DISPLAY_NAME, PhoneLookup._ID }, null, null, null);

		while (mPhoneLookupCursor.moveToNext()) {

			contactId = mPhoneLookupCursor.getInt(mPhoneLookupCursor
					.getColumnIndexOrThrow(PhoneLookup._ID));

		}
		mPhoneLookupCursor.close();
		return contactId;
	}

	public String lookupDisplayName(String phoneNumber) {
		// "unknown" is the value RecordingDatabase compares against before falling back to the
		// phone number.
		String name = "unknown";
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor contactLookup = context.getContentResolver().query(uri,
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		try {
			// With no matching row, moveToFirst returns false and getString throws; a null cursor
			// throws here as well, and the catch keeps the default in both cases.
			contactLookup.moveToFirst();
			name = contactLookup.getString(0);
		} catch (Exception e) {
			// no matching contact: keep "unknown"
		} finally {
			if (contactLookup != null) {
				contactLookup.close();
			}
		}
		return name;
	}

	public Bitmap loadContactPhoto(String phoneNumber) {
		int contactId = lookupContactId(phoneNumber);
		Bitmap mThumbnailImage = null;
		try {
			// The final true asks for the high-resolution photo when one exists. With contactId
			// -1, which means no match, no photo is expected, and either a null stream or an
			// exception leads to a null result.
			InputStream photoDataStream = ContactsContract.Contacts
					.openContactPhotoInputStream(context.getContentResolver(),
							ContentUris.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									new Long(contactId)), true);
			if (photoDataStream != null) {
				mThumbnailImage = BitmapFactory
						.decodeStream(photoDataStream);
			}
			if (photoDataStream != null) {
				photoDataStream.close();
			}
		} catch (Exception e) {
			// Any failure while opening, decoding or closing the stream gives null.
			mThumbnailImage = null;
		}
		return mThumbnailImage;
	}
}
