package io.agora.rtc2;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Agora RTC engine (io.agora.rtc2.RtcEngine): the real one needs Android native
 * libraries. It checks its arguments as the SDK does, keeps the joined channel and reports the
 * join on a worker thread; it carries no audio.
 */
public class RtcEngine {

    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_REFUSED = 5;

    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("invalid appId");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        if (TextUtils.isEmpty(channelName)) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -ERR_REFUSED;
        }
        channel = channelName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        }, "rtc-join").start();
        return 0;
    }

    public synchronized int leaveChannel() {
        channel = null;
        return 0;
    }
}
