// Stand-in for a host gap under Robolectric (tests and the start command only): see README.
// The phone's contacts provider (authority com.android.contacts): the phone numbers of the
// contacts (ContactsContract.CommonDataKinds.Phone.CONTENT_URI) in an in-memory SQLite table,
// queried, filled and emptied with real SQL. Register it with
// Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY).
package cn.solreren.cangcall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class PhoneContactsProvider extends ContentProvider {
    private static final String TABLE = "phones";
    // one database for all tests (emptied when a test sets the provider up): none is left unclosed
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (db != null && db.isOpen()) {
            db.delete(TABLE, null, null);
            return true;
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Phone.CONTACT_ID + " INTEGER, " + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT, "
                + Phone.SORT_KEY_PRIMARY + " TEXT)");
        return true;
    }

    private static void check(Uri uri) {
        if (!uri.getPath().startsWith(Phone.CONTENT_URI.getPath())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        check(uri);
        return db.query(TABLE, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(Phone.SORT_KEY_PRIMARY)) {
            row.put(Phone.SORT_KEY_PRIMARY, row.getAsString(Phone.DISPLAY_NAME));
        }
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        check(uri);
        return db.delete(TABLE, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_TYPE;
    }
}
