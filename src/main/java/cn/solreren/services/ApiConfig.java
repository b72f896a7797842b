package cn.solreren.services;

import talvimex.sip.utils.StringTools;

/**
 * Addresses and ids on the app's server. The server address is a setting: the system property
 * "cangcall.server" (runs and tests point it at the stand-in server), else the default host.
 */
public class ApiConfig {
    public static final String SERVER_PROPERTY = "cangcall.server";
    private static final String DEFAULT_SERVER = "http://api.cangcall.example";
    // 代理商编号
    private static final String AGENT_ID = "1";
    /* 服务器内容的编号：注册协议、隐私协议、分享页 */
    private static final String PROTOCOL_ID = "1";
    private static final String PRIVACY_ID = "2";
    private static final String MORE_SERVICE_ID = "3";

    public static String getServerUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return StringTools.isNull(server) ? DEFAULT_SERVER : server;
    }

    /**
     * The agent (reseller) this build belongs to.
     */
    public static String getAgentId(boolean forUser) {
        return AGENT_ID;
    }

    /** Address of an api page, e.g. getApiUrl("getbalance.jsp"). */
    public static String getApiUrl(String page) {
        return getServerUrl() + "/webapi/" + page;
    }

    /** Address of a library api call, e.g. getLibUrl("calltoken"). */
    public static String getLibUrl(String call) {
        return getServerUrl() + "/lib/" + call;
    }

    /** A path from the server made whole; full addresses and empty text stay as they are. */
    public static String getAllUrl(String path) {
        if (StringTools.isNull(path) || path.startsWith("http")) {
            return path;
        }
        return getServerUrl() + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String getServerPicUrl(String img) {
        return getAllUrl(img);
    }

    public static String getContentUrl(String adId) {
        return getApiUrl("getad.jsp?adid=" + adId);
    }

    public static String getShopUrl() {
        return getServerUrl() + "/shop/index.jsp";
    }

    public static String getShopCartUrl() {
        return getServerUrl() + "/shop/cart.jsp";
    }

    /* 人机验证服务：取图形验证码、校验 */
    public static String getImCodeUrl() {
        return getApiUrl("imcode.jsp");
    }

    public static String getImCodeCheckUrl(String csessionid, String code) {
        return getApiUrl("checkimcode.jsp?" + CallApiService.form("csessionid", csessionid, "code", code));
    }

    public static String getMoreServiceId() {
        return MORE_SERVICE_ID;
    }

    public static String getProtocolId() {
        return PROTOCOL_ID;
    }

    public static String getPrivacyId() {
        return PRIVACY_ID;
    }
}
