/*
 * Stand-in for com.v5kf.client.lib.V5ClientConfig (the V5KF customer-service SDK, not served by
 * Maven Central): the shared client config that the chat screen reads, kept in memory.
 */
package com.v5kf.client.lib;

import android.content.Context;

import org.json.JSONObject;

public class V5ClientConfig {

    private static V5ClientConfig instance;

    private boolean updateUserInfo;
    private String nickname;
    private int gender;
    private String avatar;
    private String openId;
    private int vip;
    private JSONObject baseInfo;
    private JSONObject userInfo;

    public static synchronized V5ClientConfig getInstance(Context context) {
        if (instance == null) {
            instance = new V5ClientConfig();
        }
        return instance;
    }

    /** The user info is sent again on the next connection. */
    public void shouldUpdateUserInfo() {
        updateUserInfo = true;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setBaseInfo(JSONObject baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }
}
