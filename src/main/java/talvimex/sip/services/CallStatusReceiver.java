/*
 * Handles two kinds of broadcast: outgoing calls and phone state changes. When interception is
 * enabled, an outgoing call is cancelled and its number handed to ActivityChooser in a new task.
 * Phone state is handled only while the static bListen flag is set. This receiver never sets the
 * flag true, and it clears the flag when the phone goes idle.
 */
package talvimex.sip.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import talvimex.sip.ui.ActivityChooser;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.CallLogManager;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.StringTools;

/**
 * 拨出电话时：开启拦截（pre_is_enable）后取消这次呼叫，打开选择界面（回拨或系统电话）。
 * 选择界面拨出的系统电话（first_intercept_key 为 false）放行一次。
 * 请求回拨成功后（bListen）：记下回拨来电的号码，通话结束后删除它的通话记录。
 */
public class CallStatusReceiver extends BroadcastReceiver {

	public static boolean bListen = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		CallBackPreferencesWrapper prefs = CallBackPreferencesWrapper.getInstance();
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			if (!prefs.getPreferenceBooleanValue("pre_is_enable")) {
				return;
			}
			// A false first_intercept_key lets this one call through and re-arms interception, so
			// the next outgoing call is caught again.
			if (!prefs.getPreferenceBooleanValue("first_intercept_key")) {
				prefs.setPreferenceBooleanValue("first_intercept_key", true);
				return;
			}
			String number = getResultData();
			if (StringTools.isNull(number)) {
				number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			}
			// Setting the result to null cancels the outgoing call.
			setResultData(null);
			Intent chooser = new Intent(context, ActivityChooser.class);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			chooser.putExtra(ConstValues.ACTION_JCSIP_CALL_DATA, number);
			context.startActivity(chooser);
			return;
		}
		if (!bListen) {
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			prefs.setPreferenceStringValue("pref_incoming_key", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			CallLogManager.deleteWapCallLogs(context);
			bListen = false;
		}
	}
}
