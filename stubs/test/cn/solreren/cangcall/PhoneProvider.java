// Stand-in for two phone providers that Robolectric lacks (tests and the start command only): see README.
// The phone's contacts provider (authority com.android.contacts: the contacts' phone numbers,
// ContactsContract.CommonDataKinds.Phone.CONTENT_URI) and call log provider (authority call_log,
// CallLog.Calls.CONTENT_URI), each an in-memory SQLite table queried, filled and emptied with real
// SQL (not updated). Register it for each authority with Robolectric.setupContentProvider.
package cn.solreren.cangcall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class PhoneProvider extends ContentProvider {
    // one database for all tests (emptied when a test sets a provider up): none is left unclosed
    private static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        if (db != null && db.isOpen()) {
            db.delete("calls", null, null);
            db.delete("phones", null, null);
            return true;
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Calls.NUMBER + " TEXT, "
                + Calls.TYPE + " INTEGER, " + Calls.DATE + " INTEGER, " + Calls.DURATION + " INTEGER, "
                + Calls.NEW + " INTEGER, " + Calls.CACHED_NAME + " TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Phone.CONTACT_ID + " INTEGER, "
                + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT, " + Phone.SORT_KEY_PRIMARY + " TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        for (Uri known : new Uri[]{Calls.CONTENT_URI, Phone.CONTENT_URI}) {
            if (known.getAuthority().equals(uri.getAuthority()) && uri.getPath().startsWith(known.getPath())) {
                return known == Calls.CONTENT_URI ? "calls" : "phones";
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (table(uri).equals("phones") && !row.containsKey(Phone.SORT_KEY_PRIMARY)) {
            row.put(Phone.SORT_KEY_PRIMARY, row.getAsString(Phone.DISPLAY_NAME));
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("calls") ? Calls.CONTENT_TYPE : Phone.CONTENT_TYPE;
    }
}
