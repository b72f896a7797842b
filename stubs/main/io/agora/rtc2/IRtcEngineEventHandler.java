package io.agora.rtc2;

/**
 * Stand-in for the Agora RTC SDK's event handler (io.agora.rtc2.IRtcEngineEventHandler): the
 * SDK needs Android native libraries that no registry serves for this host. Only the callbacks
 * that the app overrides.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }
}
