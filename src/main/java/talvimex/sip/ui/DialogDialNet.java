/*
 * Asks whether to call a number by network callback, with OK and cancel buttons.
 */
package talvimex.sip.ui;

import android.content.Context;

/**
 * 询问是否用网络回拨拨打号码
 */
public class DialogDialNet extends TalvimexDialog {

	public DialogDialNet(Context context, String number, TalvimexDialogListener listener) {
		// Cancelable, not a waiting dialog, and showing a cancel button beside OK.
		super(context, listener, "网络电话", "使用网络回拨拨打 " + number + " ?", true, false, true);
	}
}
