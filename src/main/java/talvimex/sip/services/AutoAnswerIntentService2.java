/*
 * Answers a ringing call by sending a headset hook press as two ordered media-button broadcasts, a
 * key down followed by a key up. Only receivers holding the named permission get them. The
 * incoming intent is ignored, and failures are swallowed.
 */
package talvimex.sip.services;

import android.app.IntentService;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 自动接听（方式二）：模拟耳机按键（按下、抬起）接听正在响铃的回拨电话
 */
public class AutoAnswerIntentService2 extends IntentService {

	public AutoAnswerIntentService2() {
		super("AutoAnswerIntentService2");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
			down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
			sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
			Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
			up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
			sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
		} catch (Exception e) {
		}
	}
}
