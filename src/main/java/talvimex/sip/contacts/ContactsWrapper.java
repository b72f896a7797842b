/*
 * Reads the phone's contacts through the Phone table of the contacts provider, and opens the
 * system screen to add a contact. The two list methods share queryPhones. It copies each row into
 * a ContentValues keyed by the public name constants, and a provider that returns no cursor gives
 * an empty list. The single instance is created lazily under a lock and holds no state, so each
 * method depends only on the Context passed in.
 */
package talvimex.sip.contacts;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录的读取：联系人号码列表、按姓名或号码查找、按号码取姓名、新建联系人
 */
public class ContactsWrapper {

	public static final String CONTACT_ID = "contact_id";
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String SORT_KEY = "sort_key";

	/**
	 * The column order here fixes the indexes 0 to 3 that queryPhones reads; reordering it would
	 * put values under the wrong keys.
	 */
	private static final String[] PROJECTION = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY};

	private static ContactsWrapper instance;

	public interface OnPhoneNumberSelected {
		void onTrigger(String number);
	}

	public static synchronized ContactsWrapper getInstance() {
		if (instance == null) {
			instance = new ContactsWrapper();
		}
		return instance;
	}

	/**
	 * 所有联系人的号码，按排序键排列
	 */
	public List<ContentValues> getAllContactsList(Context ctx) {
		return queryPhones(ctx, null, null);
	}

	/**
	 * 姓名或号码中含有 key 的联系人号码
	 */
	public List<ContentValues> getContactsList(Context ctx, String key) {
		// Wrapping key in % matches it anywhere, so key "13" matches any name or number containing
		// 13. Passing it as a query argument keeps quotes in key from breaking the selection.
		String like = "%" + key + "%";
		return queryPhones(ctx, Phone.DISPLAY_NAME + " LIKE ? OR " + Phone.NUMBER + " LIKE ?", new String[]{like, like});
	}

	private List<ContentValues> queryPhones(Context ctx, String selection, String[] args) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, selection, args, Phone.SORT_KEY_PRIMARY);
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put(CONTACT_ID, c.getString(0));
				values.put(NAME, c.getString(1));
				values.put(NUMBER, c.getString(2));
				values.put(SORT_KEY, c.getString(3));
				list.add(values);
			}
		} finally {
			// Closing in finally releases the cursor even when reading a row throws.
			c.close();
		}
		return list;
	}

	/**
	 * 号码对应的联系人姓名；通讯录里没有时返回号码本身
	 */
	public String getContactNameByNumber(Context ctx, String number) {
		// Matches the stored number exactly. The same number saved with spaces or a country prefix
		// is not found, and the number itself is returned.
		Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME},
				Phone.NUMBER + " = ?", new String[]{number}, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					return c.getString(0);
				}
			} finally {
				c.close();
			}
		}
		return number;
	}

	/**
	 * 打开系统的新建联系人界面，带上号码
	 */
	public void addContact(Context ctx, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		ctx.startActivity(intent);
	}

	/**
	 * 联系人只有一个号码时直接选中它，有多个号码时让用户选择
	 */
	public void treatContactPickerPositiveResult(Context ctx, String contactId, final OnPhoneNumberSelected listener) {
		final List<String> numbers = new ArrayList<String>();
		Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
				Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					numbers.add(c.getString(0));
				}
			} finally {
				c.close();
			}
		}
		// With no numbers, such as an unknown id or a contact without phones, the listener is
		// never called. With several numbers, the chosen list index maps back into numbers.
		if (numbers.size() == 1) {
			listener.onTrigger(numbers.get(0));
		} else if (numbers.size() > 1) {
			new AlertDialog.Builder(ctx)
					.setItems(numbers.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.onTrigger(numbers.get(which));
						}
					}).show();
		}
	}
}
