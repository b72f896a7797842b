/*
 * Stand-in for the app's backend server: the calls of cn.solreren.services.CallApiService,
 * talvimex.sip.utils.AbstractCallBack and com.zaldalor.mylibrary.network.ToolNetWorkApi. A small
 * HTTP server keeping its state in memory: accounts with passwords, call keys, balance and
 * validity, call bills, SMS codes (it "sends" them by printing), orders (never paid here), tabs,
 * banners, content (its pages and a plain picture for each picture name it hands out), recharge
 * packages, update info and number locations. It also stands in for
 * the verification service of registration (picture codes, and the token, session id and
 * signature that the SMS-code request must hand on) and for the SMS gateway.
 * Start: see README ("Stand-in server").
 */
package cn.solreren.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ApiServer {

    /** An account; the username is the phone number. Money in yuan. */
    public static class Account {
        public final String username;
        public String pwd;
        public final String callKey = hex(8);
        public double balance;
        /** 有效期, e.g. "2027-12-31"; null: none */
        public String validity;
        /** the type getCallToken gives: 1 Agora network call, else callback */
        public int callType = 2;
        final List<JsonObject> calls = new ArrayList<>();
        long lastCallback;

        Account(String username, String pwd) {
            this.username = username;
            this.pwd = pwd;
        }

        /** Adds a bill, newest first. */
        public void addCall(String callee, int seconds, double fee) {
            JsonObject c = new JsonObject();
            c.addProperty("callee", callee);
            c.addProperty("calltime", time("yyyy-MM-dd HH:mm:ss"));
            c.addProperty("duration", seconds);
            c.addProperty("fee", String.format(Locale.US, "%.2f", fee));
            calls.add(0, c);
        }
    }

    /** 回拨每次按一分钟计费 */
    public static final double CALLBACK_RATE = 0.10;
    /** 手机号段 13x-19x; a register password has 6 or more characters */
    private static final String MOBILE = "1[3-9]\\d{9}";
    private static final SecureRandom random = new SecureRandom();

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // number -> {code, type, time}
    /* 人机验证（图形验证码）：csessionid -> {code, nc_token, sig}，用一次即删 */
    private final Map<String, String[]> imCodes = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    /* data a test may change */
    public final Set<String> agents = new HashSet<>(Set.of("1"));
    public final JsonArray tabs = new JsonArray();
    public final JsonArray banners = new JsonArray();
    public final Map<String, String[]> contents = new HashMap<>(); // id -> {title, page}
    public final JsonArray packages = new JsonArray();
    public final Map<String, String> locations = new HashMap<>(); // number prefix -> place
    public final JsonObject config = json("config", 0, "is_show_ad", 1, "is_hide_vip_config", 0,
            "wxpay_type", 1, "alipay_type", 1, "wx_appid", "wx-standin-app", "pay_type", 1, "ad_channel", 1,
            "is_show_wxpay_tel", 1, "is_show_alipay_tel", 1);
    public final JsonObject update = json("versionCode", 0, "versionName", "", "url", "", "info", "");
    private long lastRegister;
    private int orderSeq;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        String[] labels = {"拨号", "发现", "充值", "购买", "分享", "设置"};
        for (int i = 1; i <= labels.length; i++) {
            JsonObject tab = json("agentid", 1, "index", i, "label", labels[i - 1], "svamid", 100 + i);
            tab.addProperty("imgsrc1", "images/tab" + i + "_1.png");
            tab.addProperty("imgsrc2", "images/tab" + i + "_2.png");
            tabs.add(tab);
        }
        String[] titles = {"注册协议", "隐私协议", "分享"};
        int[] moneys = {30, 50, 100};
        for (int i = 1; i <= 3; i++) {
            banners.add(json("img", "images/banner" + i + ".png", "link", url() + "/content/" + i + ".html"));
            contents.put("" + i, new String[]{titles[i - 1], "content/" + i + ".html"});
            packages.add(json("id", i, "agentId", 1, "name", moneys[i - 1] + "元话费", "text",
                    "充" + moneys[i - 1] + "元", "money", moneys[i - 1], "realMoney", moneys[i - 1] - 0.1));
        }
        String[] places = {"130", "中国联通", "133", "中国电信", "138", "中国移动", "1380013", "北京 移动",
                "010", "北京", "021", "上海", "020", "广东 广州", "0755", "广东 深圳"};
        for (int i = 0; i < places.length; i += 2) {
            locations.put(places[i], places[i + 1]);
        }
    }

    /** Starts a server on the port (0: a free one). */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.addAccount("13800138000", "123456").balance = 10;
        System.out.println("stand-in server at " + server.url() + ", account 13800138000 / 123456");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Account addAccount(String username, String pwd) {
        Account a = new Account(username, pwd);
        accounts.put(username, a);
        return a;
    }

    public synchronized Account account(String username) {
        return username == null ? null : accounts.get(username);
    }

    /** The last SMS code sent to the number, or null. */
    public synchronized String smsCode(String number) {
        String[] c = smsCodes.get(number);
        return c == null ? null : c[0];
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String text : new String[]{ex.getRequestURI().getRawQuery(),
                new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)}) {
            for (String pair : text == null ? new String[0] : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String path = ex.getRequestURI().getPath();
        Object reply;
        synchronized (this) {
            reply = path.startsWith("/images/") ? picture(path.substring(1))
                    : path.startsWith("/content/") ? page(path.substring(1))
                    : answer(path.substring(path.lastIndexOf('/') + 1), path.startsWith("/lib/"), p);
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply (text or JSON) to a call; null: no such call. */
    private Object answer(String call, boolean lib, Map<String, String> p) {
        if (lib) {
            return "calltoken".equals(call) ? callToken(p) : "login".equals(call) ? libLogin(p) : null;
        }
        switch (call) {
            case "login.jsp": return login(p);
            case "register.jsp": return register(p);
            case "getcode.jsp": return getCode(p);
            case "imcode.jsp": return imCode();
            case "checkimcode.jsp": return checkImCode(p);
            case "findpwd.jsp": return findPwd(p);
            case "changepwd.jsp": return changePwd(p);
            case "getindextabs.jsp": return agents.contains(p.get("agentid")) ? ok(tabs) : reply(0, "代理不存在");
            case "getbanner.jsp": return ok(json("svinfotext", banners.toString()));
            case "getad.jsp": return content(p.get("adid"));
            case "getbalance.jsp": return balance(p);
            case "getcalllist.jsp": return callList(p);
            case "webcall.jsp": return webCall(p);
            case "mycallcdr.jsp": return myCallCdr(p);
            case "getrecharges.jsp": return agents.contains(p.get("agentid")) ? ok(packages) : reply(0, "代理不存在");
            case "genorder.jsp": return genOrder(p);
            case "wxorder.jsp":
            case "alipayorder.jsp":
            case "fuiouorder.jsp":
            case "fuiouwxorder.jsp": return payInfo(call, orders.get(String.valueOf(p.get("order_no"))));
            case "getupdate.jsp": return checkUpdate(p);
            case "getlocal.jsp": return location(String.valueOf(p.get("number")));
            default: return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject reply(int status, String msg) {
        return json("status", status, "msg", msg);
    }

    private static JsonObject ok(JsonElement datas) {
        JsonObject o = reply(1, "");
        o.add("datas", datas);
        return o;
    }

    /** The account whose call key the request carries, or null. */
    private Account keyed(String username, String key) {
        Account a = account(username);
        return a != null && a.callKey.equals(key) ? a : null;
    }

    private Object login(Map<String, String> p) {
        Account a = account(p.get("username"));
        if (empty(p.get("username")) || empty(p.get("pwd"))) {
            return reply(-3, "参数不对！");
        } else if (a == null) {
            return reply(-2, "用户不存在！");
        } else if (!a.pwd.equals(p.get("pwd"))) {
            return reply(-1, "密码错误！");
        }
        JsonObject o = ok(json("username", a.username, "phone", a.username, "callkey", a.callKey));
        o.addProperty("msg", "登录成功");
        return o;
    }

    private Object register(Map<String, String> p) {
        String number = p.get("number");
        long now = System.currentTimeMillis();
        if (empty(number) || empty(p.get("pwd")) || empty(p.get("code")) || p.get("pwd").length() < 6) {
            return "-3";
        } else if (!number.matches(MOBILE)) {
            return "-5";
        } else if (!agents.contains(p.get("agentid"))) {
            return "-1";
        } else if (accounts.containsKey(number)) {
            return "-2";
        } else if (!codeMatches(number, "register", p.get("code"))) {
            return "-4";
        } else if (now - lastRegister < 5000) {
            return "-6";
        }
        lastRegister = now;
        smsCodes.remove(number);
        addAccount(number, p.get("pwd"));
        return "0";
    }

    private boolean codeMatches(String number, String type, String code) {
        String[] c = smsCodes.get(number);
        return c != null && c[1].equals(type) && c[0].equals(code);
    }

    /** Stand-in of the verification service: a picture code (as text) for a new session. */
    private Object imCode() {
        String sid = hex(8);
        String code = String.format(Locale.US, "%04d", random.nextInt(10_000));
        imCodes.put(sid, new String[]{code, null, null});
        return json("csessionid", sid, "code", code);
    }

    /** The right code gives the token and signature that the SMS request must hand on; once. */
    private Object checkImCode(Map<String, String> p) {
        String sid = String.valueOf(p.get("csessionid"));
        String[] v = imCodes.get(sid);
        if (v == null || v[1] != null || !v[0].equals(p.get("code"))) {
            imCodes.remove(sid);
            return reply(-1, "验证码错误，请重试！");
        }
        v[1] = hex(8);
        v[2] = md5(sid + v[1]);
        return json("status", 0, "msg", "验证通过", "nc_token", v[1], "sig", v[2]);
    }

    /** type empty: a register code; else (e.g. "findpwd") a code for an existing account. */
    private Object getCode(Map<String, String> p) {
        String number = p.get("number");
        String[] v = imCodes.remove(String.valueOf(p.get("csessionid")));
        if (v == null || v[1] == null || !v[1].equals(p.get("nc_token")) || !v[2].equals(p.get("sig"))) {
            return reply(-4, "人机验证失败，请重新验证！");
        }
        boolean register = empty(p.get("type"));
        String[] last = smsCodes.get(number);
        long now = System.currentTimeMillis();
        if (number == null || !number.matches(MOBILE)) {
            return reply(-1, "手机格式不对！");
        } else if (register == accounts.containsKey(number)) {
            return reply(-2, register ? "用户已经存在！" : "用户不存在！");
        } else if (last != null && now - Long.parseLong(last[2]) < 60_000) {
            return reply(-3, "发送太频繁，请稍后再试！");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        smsCodes.put(number, new String[]{code, register ? "register" : p.get("type"), "" + now});
        System.out.println("[stand-in server] SMS to " + number + ": 验证码 " + code);
        return reply(0, "发送成功");
    }

    private Object findPwd(Map<String, String> p) {
        String number = p.get("number");
        if (empty(number) || empty(p.get("code")) || empty(p.get("pwd"))) {
            return "-3";
        } else if (account(number) == null) {
            return "-2";
        } else if (!codeMatches(number, "findpwd", p.get("code"))) {
            return "-1";
        }
        smsCodes.remove(number);
        account(number).pwd = p.get("pwd");
        return "0";
    }

    private Object changePwd(Map<String, String> p) {
        Account a = account(p.get("username"));
        if (empty(p.get("username")) || empty(p.get("oldpwd")) || empty(p.get("newpwd"))) {
            return "-3";
        } else if (a == null) {
            return "-2";
        } else if (!a.pwd.equals(p.get("oldpwd"))) {
            return "-1";
        }
        a.pwd = p.get("newpwd");
        return "0";
    }

    private Object content(String id) {
        String[] c = id == null ? null : contents.get(id);
        return c == null ? reply(0, "内容不存在") : ok(json("id", id, "title", c[0], "text", url() + "/" + c[1]));
    }

    /** The page of a content, titled with its title; null: none. */
    private Object page(String page) {
        for (String[] c : contents.values()) {
            if (c[1].equals(page)) {
                return "<html><body><h1>" + c[0] + "</h1></body></html>";
            }
        }
        return null;
    }

    /**
     * A plain picture for a name handed out (tabs' imgsrc1/imgsrc2, banners' img), else null: a
     * tab's disc grey, pressed (_2) green as the tab's active text; a banner's bar in its own colour.
     */
    private byte[] picture(String name) throws IOException {
        if (!(tabs.toString() + banners).contains("\"" + name + "\"")) {
            return null;
        }
        boolean banner = name.contains("banner");
        int[] colours = {0xFB8C00, 0x1E88E5, 0x8E24AA};
        BufferedImage img = new BufferedImage(banner ? 320 : 48, banner ? 120 : 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(banner ? colours[Integer.parseInt(name.replaceAll("\\D", "")) % 3] : name.endsWith("_2.png") ? 0x45B499 : 0x7B7B7B));
        if (banner) {
            g.fillRect(0, 0, 320, 120);
        } else {
            g.fillOval(4, 4, 40, 40);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** "余额,有效期" when asked for ("y") and the account has one, else "余额". */
    private Object balance(Map<String, String> p) {
        Account a = account(p.get("phone"));
        if (a == null) {
            return "用户不存在";
        }
        String money = String.format(Locale.US, "%.2f", a.balance);
        return "y".equals(p.get("validity")) && a.validity != null ? money + "," + a.validity : money;
    }

    private Object callList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        Account a = account(p.get("username"));
        if (a != null) {
            a.calls.forEach(list::add);
        }
        return list;
    }

    /** 回拨: 0 placed (billed one minute), -1 balance too low, -2 bad key, -3 bad number, -4 busy. */
    private Object webCall(Map<String, String> p) {
        Account a = keyed(p.get("phone"), p.get("callkey"));
        String callee = String.valueOf(p.get("callee"));
        long now = System.currentTimeMillis();
        if (a == null) {
            return reply(-2, "账号验证失败，请重新登录！");
        } else if (!callee.matches("\\d{5,12}")) {
            return reply(-3, "被叫号码格式不正确！");
        } else if (a.balance < CALLBACK_RATE) {
            return reply(-1, "余额不足，请充值！");
        } else if (now - a.lastCallback < 30_000) {
            return reply(-4, "正在呼叫，请注意接听来电");
        }
        a.lastCallback = now;
        a.balance -= CALLBACK_RATE;
        a.addCall(callee, 60, CALLBACK_RATE);
        return reply(0, "呼叫成功，请注意接听来电");
    }

    private Object myCallCdr(Map<String, String> p) {
        Account a = keyed(p.get("username"), p.get("callkey"));
        if (a == null || empty(p.get("callee"))) {
            return reply(-2, "账号验证失败，请重新登录！");
        }
        a.addCall(p.get("callee"), 0, 0);
        return reply(0, "ok");
    }

    private Object genOrder(Map<String, String> p) {
        JsonObject item = null;
        for (JsonElement e : packages) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("itemid"))) {
                item = e.getAsJsonObject();
            }
        }
        if (account(p.get("phone")) == null) {
            return reply(0, "用户不存在");
        } else if (item == null) {
            return reply(0, "套餐不存在");
        }
        long fen = Math.round(item.get("realMoney").getAsDouble() * 100);
        if (!empty(p.get("money")) && !p.get("money").equals("" + fen)) {
            return reply(0, "金额不符");
        }
        String no = "CC" + time("yyyyMMddHHmmss") + (++orderSeq);
        orders.put(no, json("order_no", no, "phone", p.get("phone"), "type", p.get("type"),
                "itemid", p.get("itemid"), "fen", fen, "paid", "false"));
        return ok(json("order_no", no, "pay_type", config.get("alipay_type").getAsInt() == 2 ? "fuiou" : "alipay",
                "pay_type_wx", config.get("wxpay_type").getAsInt() == 2 ? "fuiou" : "weixin"));
    }

    /** What a pay SDK needs for an order: WeChat, Alipay or Fuiou parameters. */
    private Object payInfo(String call, JsonObject order) {
        if (order == null) {
            return reply(0, "订单不存在");
        }
        String no = order.get("order_no").getAsString();
        if (call.startsWith("wx")) {
            JsonObject d = json("appid", config.get("wx_appid").getAsString(), "partnerid", "1900000109",
                    "prepayid", "wx" + no, "noncestr", hex(8), "timestamp", System.currentTimeMillis() / 1000,
                    "package", "Sign=WXPay");
            // The sign is an MD5 of this JSON text, unlike WeChat Pay, which signs the sorted
            // parameters with the merchant's API key.
            d.addProperty("sign", md5(d.toString()));
            return ok(d);
        } else if (call.startsWith("alipay")) {
            String info = "app_id=standin&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + no
                    + "\",\"total_amount\":\"" + order.get("fen").getAsLong() / 100.0 + "\"}";
            // Signed with an MD5 of the text here, unlike Alipay, whose order strings carry an RSA
            // signature with sign_type and other fields.
            return ok(new JsonPrimitive(info + "&sign=" + md5(info)));
        }
        return ok(json("order_no", no, "mchnt_cd", "0002900F0096235", "notify_url", url() + "/pay/fuiou/notify",
                "order_token", md5(no + call)));
    }

    private Object checkUpdate(Map<String, String> p) {
        if (empty(p.get("versioncode")) || !p.get("versioncode").matches("\\d+")) {
            return reply(-3, "参数不对");
        }
        return update.get("versionCode").getAsInt() <= Integer.parseInt(p.get("versioncode"))
                ? reply(0, "已是最新版本") : ok(update);
    }

    /** The place of the longest known prefix of the number, or "". */
    private Object location(String number) {
        String best = "";
        for (String prefix : locations.keySet()) {
            if (number.startsWith(prefix) && prefix.length() > best.length()) {
                best = prefix;
            }
        }
        return best.isEmpty() ? "" : locations.get(best);
    }

    private Object callToken(Map<String, String> p) {
        Account a = keyed(p.get("username"), p.get("callkey"));
        if (a == null) {
            return reply(0, "账号验证失败，请重新登录");
        } else if (a.balance < CALLBACK_RATE) {
            return reply(0, "余额不足，请充值");
        }
        return ok(json("appid", "agora-standin", "token", hex(16), "channel", "call_" + a.username + "_" + hex(4),
                "uid", 1 + random.nextInt(99_999), "type", a.callType));
    }

    private Object libLogin(Map<String, String> p) {
        return account(p.get("username")) != null ? ok(config) : reply(0, "用户不存在");
    }

    private static String time(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
