/*
 * On each start intent, asks TelecomManager on the service's worker thread to answer the ringing
 * call; the intent's contents are ignored and any failure is swallowed.
 */
package talvimex.sip.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;

/**
 * 自动接听（方式一）：通过 TelecomManager 接听正在响铃的回拨电话
 */
public class AutoAnswerIntentService extends IntentService {

	public AutoAnswerIntentService() {
		super("AutoAnswerIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
			tm.acceptRingingCall();
		} catch (Exception e) {
		}
	}
}
