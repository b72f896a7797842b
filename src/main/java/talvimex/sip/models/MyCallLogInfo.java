/*
 * Holds a number and a call type set through setters, then writes them as one new entry in the
 * system call log, stamped with the current time.
 */
package talvimex.sip.models;

import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;

/**
 * 一条本软件拨出的通话记录
 */
public class MyCallLogInfo {

	private final Context context;
	private String number;
	/* CallLog.Calls 的类型：1 来电，2 去电，3 未接 */
	private int type;

	public MyCallLogInfo(Context context) {
		this.context = context;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 写入手机的通话记录；integrate 为 false（不与系统通话记录整合）时不写
	 */
	public void insertCallLog(boolean integrate) {
		if (!integrate) {
			return;
		}
		// Any exception from the provider, for example a missing call log permission, is caught,
		// so the call leaves no entry and reports nothing.
		try {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NUMBER, number);
			values.put(CallLog.Calls.TYPE, type);
			values.put(CallLog.Calls.DATE, System.currentTimeMillis());
			values.put(CallLog.Calls.DURATION, 0);
			values.put(CallLog.Calls.NEW, 1);
			context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		} catch (Exception e) {
		}
	}
}
