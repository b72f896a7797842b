/*
 * Runs a network voice call through the Agora RtcEngine. initView shows the dialled number from
 * the intent, and initData creates the engine from the AGORA_APPID, AGORA_TOKEN, AGORA_CHANNEL and
 * AGORA_UID extras and joins the channel. Engine callbacks then update the status line. The
 * hang-up button only finishes the screen, and onDestroy leaves the channel and destroys the
 * engine.
 */
package talvimex.sip.ui;

import android.os.Bundle;
import android.view.View;

import cn.solreren.cangcall.R;
import cn.solreren.cangcall.databinding.ActivityAgoraCallBinding;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

import talvimex.sip.utils.ConstValues;

/**
 * 网络通话界面（声网）：用服务器给的 appid、token、频道和 uid 加入频道，挂断时离开
 */
public class ActivityAgoraCall extends BaseActivity<ActivityAgoraCallBinding> implements View.OnClickListener {

	private RtcEngine mRtcEngine;

	public ActivityAgoraCall() {
		super(R.layout.activity_agora_call);
	}

	/**
	 * Each handler goes through setStatus, which posts the text change to the UI thread, so the
	 * engine may call these from any thread.
	 */
	private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			setStatus("正在呼叫...");
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			setStatus("通话中");
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			setStatus("对方已挂断");
		}

		@Override
		public void onError(int err) {
			setStatus("通话出错：" + err);
		}
	};

	private void setStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				binding.tvCallStatus.setText(status);
			}
		});
	}

	@Override
	protected void initView() {
		Bundle bd = getIntent().getExtras();
		binding.tvCallNumber.setText(bd.getString(ConstValues.DATA_CONTACT_NUMBER));
		binding.tvCallStatus.setText("正在连接...");
		binding.btnHangup.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bd = getIntent().getExtras();
		// uid stays 0 when AGORA_UID is missing or not a number: parseInt of null or of "abc"
		// throws NumberFormatException, which is swallowed.
		int uid = 0;
		try {
			uid = Integer.parseInt(bd.getString("AGORA_UID"));
		} catch (Exception e) {
		}
		try {
			mRtcEngine = RtcEngine.create(this, bd.getString("AGORA_APPID"), mRtcEventHandler);
			int ret = mRtcEngine.joinChannel(bd.getString("AGORA_TOKEN"), bd.getString("AGORA_CHANNEL"), "", uid);
			// A negative return means the join was refused at once; a join that is accepted is
			// reported later through onJoinChannelSuccess.
			if (ret < 0) {
				binding.tvCallStatus.setText("加入通话失败：" + ret);
			}
		} catch (Exception e) {
			binding.tvCallStatus.setText("通话初始化失败");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_hangup) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// mRtcEngine is still null when create threw in initData, so there is no channel to leave.
		if (mRtcEngine != null) {
			mRtcEngine.leaveChannel();
			RtcEngine.destroy();
			mRtcEngine = null;
		}
		super.onDestroy();
	}
}
