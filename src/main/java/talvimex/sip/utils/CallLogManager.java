/*
 * Reads the phone's call log newest first into display rows, looking up a contact name for each
 * number. Call-log rows are deleted through deleteCallLog with a selection and its arguments.
 * deleteWapCallLogs acts only while CallStatusReceiver.bListen is set and a number is stored under
 * pref_incoming_key.
 */
package talvimex.sip.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.services.CallStatusReceiver;

/**
 * 手机通话记录的读取和删除
 */
public class CallLogManager {

	/**
	 * 通话记录列表，最新的在前：每行 item_name（联系人姓名，不在通讯录中时为号码）、item_number、item_date
	 */
	public static List<Map<String, Object>> getCallLogs(Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Only NUMBER and DATE are asked for, so the cursor's columns 0 and 1 are those two.
		Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " DESC");
		if (c == null) {
			return list;
		}
		// Shows month, day, hours and minutes only, with no year.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		try {
			while (c.moveToNext()) {
				String number = c.getString(0);
				// Rows with a blank or null number are left out of the list.
				if (StringTools.isNull(number)) {
					continue;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("item_name", ContactsWrapper.getInstance().getContactNameByNumber(context, number));
				map.put("item_number", number);
				map.put("item_date", format.format(new Date(c.getLong(1))));
				list.add(map);
			}
		} finally {
			// The finally closes the cursor even when a lookup throws.
			c.close();
		}
		return list;
	}

	public static int deleteCallLog(Context context, String where, String[] args) {
		return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, args);
	}

	/**
	 * 回拨电话的来电记录：请求回拨后（CallStatusReceiver.bListen）响铃时记下的来电号码
	 */
	public static void deleteWapCallLogs(Context context) {
		String incoming = CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_incoming_key");
		if (!CallStatusReceiver.bListen || StringTools.isNull(incoming)) {
			return;
		}
		// Outgoing calls to that number stay; every other call type with it is deleted.
		deleteCallLog(context, CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.TYPE + " != ?",
				new String[]{incoming, String.valueOf(CallLog.Calls.OUTGOING_TYPE)});
	}

	/**
	 * 隐藏号码或未知号码的通话记录（回拨电话常以隐藏号码呼入）
	 */
	public static void deletePrivateCallLog(Context context) {
		deleteCallLog(context, CallLog.Calls.NUMBER + " = ? OR " + CallLog.Calls.NUMBER + " = ? OR "
				+ CallLog.Calls.NUMBER + " = ? OR " + CallLog.Calls.NUMBER + " IS NULL", new String[]{"", "-1", "-2"});
	}
}
