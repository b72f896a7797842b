/*
 * Every public call except get sends name/value form parameters by POST to a page under the
 * server's /webapi/ path. The request runs on a shared pool of daemon threads, and the reply
 * reaches the callback on that same worker thread. A callback that touches views must move to the
 * main thread itself. send turns every failure into "", so callers cannot tell an unreachable
 * server from an error status or a genuinely empty reply. form drops null values, which is how
 * optional fields such as type, money or referrer are left out.
 */
package cn.solreren.services;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import talvimex.sip.utils.CallBackPreferencesWrapper;

/**
 * Calls on the app's server (ApiConfig). Each call runs on a worker thread and answers through
 * HttpThirdApiResponseCallback.apiResponse(tag, text) with the server's reply text; the text is
 * empty when the server can't be reached. The tag is the call's name.
 */
public class CallApiService {
    /**
     * The pool is static and shared by every instance. A cached pool makes new threads as needed
     * and reuses idle ones, so concurrent calls never queue behind each other. Daemon threads do
     * not keep the JVM alive at exit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "CallApiService");
        t.setDaemon(true);
        return t;
    });

    /* 登录：用户名、密码 */
    public void login(String username, String pwd, HttpThirdApiResponseCallback callback) {
        post("login", "login.jsp", callback, "username", username, "pwd", pwd);
    }

    /* 注册 */
    public void register(String number, String pwd, String referrer, String smsCode, HttpThirdApiResponseCallback callback) {
        // A null referrer or smsCode is left out by form, while agentid is always sent.
        post("register", "register.jsp", callback, "number", number, "pwd", pwd, "referrer", referrer,
                "code", smsCode, "agentid", ApiConfig.getAgentId(true));
    }

    /**
     * 获取短信验证码. type null asks for a register code, "findpwd" for a password reset code.
     */
    public void getCode2022_2(String number, String ncToken, String csessionid, String sig, String type,
                              HttpThirdApiResponseCallback callback) {
        // A null type is dropped by form, so the server gets no type field at all rather than an
        // empty one. The same holds for a null token, session id or sig.
        post("getCode2022_2", "getcode.jsp", callback, "number", number, "nc_token", ncToken,
                "csessionid", csessionid, "sig", sig, "type", type);
    }

    /* 用短信验证码重设密码 */
    public void findPwd(String number, String smsCode, String newPwd, HttpThirdApiResponseCallback callback) {
        post("findPwd", "findpwd.jsp", callback, "number", number, "code", smsCode, "pwd", newPwd);
    }

    public void changePwd(String username, String oldPwd, String newPwd, HttpThirdApiResponseCallback callback) {
        post("changePwd", "changepwd.jsp", callback, "username", username, "oldpwd", oldPwd, "newpwd", newPwd);
    }

    /* 底部标签 */
    public void getIndexTabs(HttpThirdApiResponseCallback callback) {
        post("getIndexTabs", "getindextabs.jsp", callback, "agentid", ApiConfig.getAgentId(true));
    }

    public void getBanner(HttpThirdApiResponseCallback callback) {
        post("getBanner", "getbanner.jsp", callback, "agentid", ApiConfig.getAgentId(true));
    }

    /* 余额："余额,有效期" 或 "余额" */
    public void getBalance(String phone, String withValidity, HttpThirdApiResponseCallback callback) {
        // withValidity goes out as the validity field and is omitted when null.
        post("getBalance", "getbalance.jsp", callback, "phone", phone, "validity", withValidity);
    }

    /* 话费账单 */
    public void getCallList(String username, HttpThirdApiResponseCallback callback) {
        post("getCallList", "getcalllist.jsp", callback, "username", username);
    }

    /* 回拨 */
    public void webCall2020(String phone, String callee, HttpThirdApiResponseCallback callback) {
        // The call key is read from preferences on every call. If that read yields null, form
        // omits callkey.
        post("webCall2020", "webcall.jsp", callback, "phone", phone, "callee", callee, "callkey", callKey());
    }

    /* 96 直拨前登记通话 */
    public void mycallCdr(String callee, long time, HttpThirdApiResponseCallback callback) {
        // The username comes from stored preferences, not from a parameter. time is sent as its
        // decimal text, for example 1234 becomes time=1234.
        post("mycallCdr", "mycallcdr.jsp", callback, "username",
                CallBackPreferencesWrapper.getInstance().getUsername(), "callee", callee,
                "time", String.valueOf(time), "callkey", callKey());
    }

    /* 充值套餐 */
    public void getRechargeList(HttpThirdApiResponseCallback callback) {
        post("getRechargeList", "getrecharges.jsp", callback, "agentid", ApiConfig.getAgentId(true));
    }

    /* 生成订单；money 为分，可为空 */
    public void genOrder(String phone, String type, Integer money, String itemId, HttpThirdApiResponseCallback callback) {
        // A null money is left out entirely. Otherwise its decimal text is sent, for example 600
        // becomes money=600.
        post("genOrder", "genorder.jsp", callback, "phone", phone, "type", type,
                "money", money == null ? null : String.valueOf(money), "itemid", itemId);
    }

    public void getWxOrderInfo(String orderNo, HttpThirdApiResponseCallback callback) {
        post("getWxOrderInfo", "wxorder.jsp", callback, "order_no", orderNo);
    }

    public void getAlipayOrderInfo(String orderNo, HttpThirdApiResponseCallback callback) {
        post("getAlipayOrderInfo", "alipayorder.jsp", callback, "order_no", orderNo);
    }

    public void genFuiouOrder(String orderNo, HttpThirdApiResponseCallback callback) {
        post("genFuiouOrder", "fuiouorder.jsp", callback, "order_no", orderNo);
    }

    public void genFuiouWxOrder(String orderNo, HttpThirdApiResponseCallback callback) {
        post("genFuiouWxOrder", "fuiouwxorder.jsp", callback, "order_no", orderNo);
    }

    /* 检查更新 */
    public void getUpdateInfo(int versionCode, HttpThirdApiResponseCallback callback) {
        post("getUpdateInfo", "getupdate.jsp", callback, "versioncode", String.valueOf(versionCode));
    }

    /* 读取一个地址 */
    public void get(String url, HttpThirdApiResponseCallback callback) {
        // The address is used as given, with no server prefix. Because the body is null, send
        // issues a GET, and the callback gets the tag "get".
        request("get", url, null, callback);
    }

    private static String callKey() {
        return CallBackPreferencesWrapper.getInstance().getPreferenceStringValue("pref_call_key");
    }

    /**
     * Shared route for every POST call: page is resolved through getApiUrl and params become the
     * body. form never returns null, so a call whose values are all null is still sent as a POST
     * with an empty body.
     */
    private void post(String tag, String page, HttpThirdApiResponseCallback callback, String... params) {
        request(tag, ApiConfig.getApiUrl(page), form(params), callback);
    }

    private void request(final String tag, final String url, final String body,
                         final HttpThirdApiResponseCallback callback) {
        // The callback runs on the pool thread only after send has finished, so each call produces
        // exactly one apiResponse.
        executor.execute(() -> callback.apiResponse(tag, send(url, body)));
    }

    /** Form text of name/value pairs; null values are left out. */
    public static String form(String... params) {
        StringBuilder sb = new StringBuilder();
        // Params are read as pairs, with names at even indexes and values at odd ones. A trailing
        // name with no value is skipped because i + 1 must be in range. For example
        // ("a","1","b",null,"c","x y") gives a=1&c=x+y; names are appended as given and only
        // values are encoded.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            // The separator is written only before the second or a later kept pair, so skipped
            // nulls never leave a leading or doubled &.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * Sends a request (a form POST when body is not null, else a GET) and gives the reply text,
     * or "" when the server can't be reached or answers with an error status.
     */
    public static String send(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Opening the connection may take 5 s and each read 15 s. A timeout throws, lands in
            // the catch, and gives "".
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            if (body != null) {
                // setDoOutput must be set before getOutputStream. The body is written and its
                // stream closed before getResponseCode, which sends the request and reads the
                // status line.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status but 200 counts as failure and yields "", including other 2xx codes such
            // as 204.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogTools.info(CallApiService.class, url + " -> " + conn.getResponseCode());
                return "";
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                // Bytes are collected whole before decoding, so a multi-byte UTF-8 character split
                // across two reads is not broken. The loop ends when read returns -1 at end of
                // stream.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                // The reply is always decoded as UTF-8, whatever charset the server declares.
                return buf.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            // Any exception is logged with the URL and turned into "", including a malformed URL,
            // a timeout or an I/O error.
            LogTools.info(CallApiService.class, url + " -> " + e);
            return "";
        } finally {
            // disconnect runs on every path, including the early returns and errors. conn is still
            // null only when building the URL or opening the connection failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
