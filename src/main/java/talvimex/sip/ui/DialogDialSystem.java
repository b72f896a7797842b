/*
 * Asks whether to call a number through the phone's own dialer, with OK and cancel buttons.
 */
package talvimex.sip.ui;

import android.content.Context;

/**
 * 询问是否用系统电话（96）拨打号码
 */
public class DialogDialSystem extends TalvimexDialog {

	public DialogDialSystem(Context context, String number, TalvimexDialogListener listener) {
		// Cancelable, not a waiting dialog, and showing a cancel button beside OK.
		super(context, listener, "系统电话", "使用系统电话拨打 " + number + " ?", true, false, true);
	}
}
