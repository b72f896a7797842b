/*
 * Shows a waiting screen while an outgoing call is requested through a web API, and closes when
 * the phone's own call state changes. onCreate takes the number from the launching intent, or else
 * from the dialer screen, and fills in the contact name. It can loop a waiting sound on a
 * background thread, registers a phone-state receiver and posts MSG_CALL to the handler. A second
 * thread looks up the number's location and posts MSG_GET_LOCAL. The handler checks the number and
 * calls makeCall, which logs the call and shows the server's reply in a dialog.
 */
package talvimex.sip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.solreren.cangcall.R;
import cn.solreren.services.CallApiService;
import cn.solreren.services.GsonTools;
import cn.solreren.services.HttpThirdApiResponseCallback;
import cn.solreren.services.ReturnData;

import com.google.gson.JsonObject;
import com.zaldalor.mylibrary.util.HintDialog;

import talvimex.sip.contacts.ContactsWrapper;
import talvimex.sip.models.MyCallLogInfo;
import talvimex.sip.services.AutoAnswerIntentService;
import talvimex.sip.services.AutoAnswerIntentService2;
import talvimex.sip.services.CallStatusReceiver;
import talvimex.sip.ui.utils.StatusBarUtil;
import talvimex.sip.utils.AbstractCallBack;
import talvimex.sip.utils.CallBackPreferencesWrapper;
import talvimex.sip.utils.CallLogManager;
import talvimex.sip.utils.ConstValues;
import talvimex.sip.utils.StringTools;

import java.io.IOException;

/**
 * 呼叫等待界面
 */
public class ActivityWaiting extends Activity implements
		View.OnClickListener {
	public static final String THIS_FILE = "ActivityWaiting";

	private MediaPlayer mediaPlayer;

	public TextView tvContactName, tvContactNumber, tvLocal,tvStatus;
	/**
	 * Static reference to the live screen, read through getInstance; set in onCreate and cleared
	 * in onDestroy, so it is null outside that span.
	 */
	private static ActivityWaiting instance;

	/**
	 * Message codes for the handler: MSG_CALL checks the number and starts the call, and
	 * MSG_GET_LOCAL carries the location string in obj.
	 */
	private static final int MSG_CALL = 301;
	private static final int MSG_GET_LOCAL = 302;

	/**
	 * Number being called; MSG_CALL replaces it with its converted call form before makeCall,
	 * except for the fixed "10086" case.
	 */
	private String dial_number;
	private final CallApiService mCallApiService = new CallApiService();

	public static final ActivityWaiting getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		instance = this;
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		// Extras take precedence; the number is taken from the dialer screen only when the intent
		// has no extras and that screen exists.
		if (bd != null) {
			dial_number = bd.getString(ConstValues.DATA_CONTACT_NUMBER);
		} else {
			if (ActivityDialer.getInstance() != null)
				dial_number = ActivityDialer.getInstance().getAddressNumber();
		}

		initView();

		// The player is created before the tip thread starts so play() has an instance to reset;
		// stopPlay later releases it and sets the field to null.
		mediaPlayer = new MediaPlayer();
		if (CallBackPreferencesWrapper.getInstance()
				.getPreferenceBooleanValue("pref_play_tips_key")) {
			// play runs off the UI thread because prepare() is synchronous and reads the raw
			// resource.
			new Thread(new Runnable() {
				public void run() {
					play(0);
				}
			}).start();
		}
		IntentFilter filter = new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// High priority lets this receiver see phone-state broadcasts ahead of lower-priority
		// receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(receiver, filter);

		// Posting the call through the handler runs it on the main thread after onCreate returns
		// and the views are set up.
		handler.sendEmptyMessage(MSG_CALL);

		new Thread("getlocal") {
			@Override
			public void run() {
				super.run();
				// The lookup runs on a worker thread, and its result goes back through the handler
				// because views may only be touched on the UI thread.
				String local = AbstractCallBack.getInstance().getLocal(StringTools.convertToCallPhoneNumber(dial_number));
				Message msg = Message.obtain();
				msg.what = MSG_GET_LOCAL;
				msg.obj = local;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void initView() {
		StatusBarUtil.setImmersiveStatusBar(this, true);
		tvContactName = findViewById(R.id.contact_name_display_name);
		tvContactNumber = findViewById(R.id.contact_name_sip_address);
		tvLocal = findViewById(R.id.text_call_location);
		tvStatus = findViewById(R.id.call_status_text);
		// "10086" gets a fixed label instead of a contact lookup. Any other number shows the
		// contact name, falling back to the raw number when the lookup returns nothing, returns
		// the number itself, or throws.
		if (dial_number.equals("10086")) {
			tvContactName.setText("客服");
		} else {
			try {
				String name = ContactsWrapper.getInstance().getContactNameByNumber(this, dial_number);
				if (!StringTools.isNull(name) && !name.equals(dial_number)) {
					tvContactName.setText(name);
				} else {
					tvContactName.setText(dial_number);
				}
			} catch (Exception e) {
				tvContactName.setText(dial_number);
			}
		}

		tvContactNumber.setText(dial_number);

		findViewById(R.id.endButton).setOnClickListener(this);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		// Any phone-state change closes the screen. Ringing starts the auto-answer service chosen
		// by the preference ("1" or "2"; any other value starts none), and off-hook first deletes
		// private call-log entries. An exception anywhere in here skips finish.
		public void onReceive(final Context context, Intent intent) {
			try {
				String state = intent
						.getStringExtra(TelephonyManager.EXTRA_STATE);
				if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
					String key = CallBackPreferencesWrapper.getInstance().getPreferenceStringValue(
							"pref_choose_dialcallback_answer_key");
					if (key.equals("1")) {
						Intent svc = new Intent(context,
								AutoAnswerIntentService.class);
						context.startService(svc);
					} else if (key.equals("2")) {
						Intent svc = new Intent(context,
								AutoAnswerIntentService2.class);
						context.startService(svc);
					}
				} else {
					if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						CallLogManager.deletePrivateCallLog(context);
					}
				}
				finish();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Synchronized with play so the tip thread and lifecycle callbacks never use the player at the
	 * same time; after the first call the field is null, so later calls do nothing.
	 */
	private synchronized void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onStop() {
		// Sound is stopped on pause, stop and destroy, and whichever of these comes first releases
		// the player.
		stopPlay();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		instance = null;
		super.onDestroy();
	}

	/**
	 * Adds an outgoing call-log entry, also written to the system log when that preference is set.
	 * It then asks the server to connect the user's stored phone number with num, and handles the
	 * reply on the UI thread.
	 */
	private void makeCall(final String num) {
		MyCallLogInfo info = new MyCallLogInfo(MyApplication.getContext());
		info.setNumber(num);
		info.setType(CallLog.Calls.OUTGOING_TYPE);
		info.insertCallLog(CallBackPreferencesWrapper.getInstance()
				.getPreferenceBooleanValue("integrate_with_native_calllogs"));
		mCallApiService.webCall2020(CallBackPreferencesWrapper.getInstance().getPhoneNumber(), num, new HttpThirdApiResponseCallback() {
			@Override
			public void apiResponse(String key, String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String msg = "";
						boolean isRecharge = false;
						// An empty reply gives the network message. Otherwise the server's msg is
						// used and replaced by the success string on status 0. Statuses 0 and -4
						// both set CallStatusReceiver.bListen, and status -1 with PREF_IS_NEW set
						// marks a recharge. For example, status -4 with an empty msg ends with the
						// generic failure text.
						if (StringTools.isNull(result)) {
							msg = "网络不通畅！";
						} else {
							JsonObject obj = GsonTools.fromJson(result, JsonObject.class);
							Integer status = GsonTools.parseJsonNodeAsInt(obj, "status");
							msg = GsonTools.parseJsonNodeAsString(obj, "msg");
							if (status != null) {
								if (status.equals(0)) {
									msg = getString(R.string.call_success);
									CallStatusReceiver.bListen = true;
								} else if (status.equals(-4)) {
									CallStatusReceiver.bListen = true;
								} else if (status.equals(-1) && CallBackPreferencesWrapper.getInstance().getPreferenceBooleanValue("PREF_IS_NEW")) {
									isRecharge = true;
								}
							}
						}
						if (StringTools.isNull(msg)) {
							msg = "呼叫失败";
						}

						tvStatus.setText(msg);

						// Copied into a final local so the anonymous dialog listener can capture
						// it.
						final boolean bRecharge = isRecharge;
						HintDialog dialog = new HintDialog(ActivityWaiting.this, new HintDialog.HintListener() {
							@Override
							public void onOkClick() {
								// OK only acts when a recharge was offered and the home tab screen
								// exists; it then switches to the recharge tab and closes this
								// screen.
								if (bRecharge && TabHomeActivity.getInstance() != null) {
									TabHomeActivity.getInstance().selectRechargesTab();
									finish();
								}
							}

							@Override
							public void onCancelClick() {

							}
						});
						dialog.show(msg);
						if (bRecharge) {
							dialog.show(msg, "去充值", "取消");
						}
					}
				});
			}

			@Override
			public void apiResponse(String key, ReturnData data) {

			}
		});
	}

	@Override
	protected void onPause() {
		stopPlay();
		super.onPause();
	}

	/**
	 * Loads the raw waiting sound into the shared player, prepares it synchronously and sets it to
	 * loop. seekto goes to the prepare listener, and the file descriptor is closed in finally
	 * whether or not setup fails.
	 */
	private synchronized void play(int seekto) {
		AssetFileDescriptor file = getResources().openRawResourceFd(
				R.raw.waiting);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(new PrepareListener(seekto));
			mediaPlayer.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.endButton) {
			finish();
		}
	}

	/**
	 * On the prepared callback it starts playback, then seeks to the stored position only when
	 * that is above zero, so 0 plays from the start.
	 */
	private final class PrepareListener implements MediaPlayer.OnPreparedListener {
		private final int position;

		public PrepareListener(int position) {
			this.position = position;
		}

		public void onPrepared(MediaPlayer player) {
			player.start();
			if (position > 0) {
				player.seekTo(position);
			}
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CALL: {
				// After conversion the number must be 5 to 12 characters long: 11 passes, 4 fails
				// with a toast. Numbers shorter than 11 also need an area-code preference. Each
				// failure returns without calling and leaves the screen open.
				if (dial_number.equals("10086")) {
					makeCall(dial_number);
				} else {
					if (StringTools.isNull(dial_number)
							|| StringTools.convertToCallPhoneNumber(dial_number).length()<5
							|| StringTools.convertToCallPhoneNumber(dial_number).length()>12) {
						Toast.makeText(ActivityWaiting.this, "呼叫号码格式不正确！", Toast.LENGTH_LONG).show();
						return;
					}
					dial_number = StringTools.convertToCallPhoneNumber(dial_number);
					if (dial_number.length() < 11 && CallBackPreferencesWrapper.getInstance()
							.getPreferenceStringValue("PREF_AREA_CODE_KEY").length() < 1) {
						Toast.makeText(ActivityWaiting.this, "请先设置区号后再拨打本地座机！", Toast.LENGTH_LONG).show();
						return;
					}
					dial_number = StringTools.convertToCallPhoneNumber(dial_number);

					tvStatus.setText(R.string.text_prepare_calling);
					makeCall(dial_number);
				}
				break;
			}
			case MSG_GET_LOCAL: {
				String local = (String) msg.obj;
				// An empty lookup result leaves the location label unchanged.
				if (!StringTools.isNull(local)) {
					tvLocal.setText(local);
				}
				break;
			}
			}
		}
	};
}
