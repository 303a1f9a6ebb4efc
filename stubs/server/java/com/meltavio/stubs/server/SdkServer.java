/*
 * Serves every request through one handler: the query string and then the body are merged into one
 * field map, so a body field wins over a query field with the same key. The path and that map are
 * recorded, and a refusal set by refuse takes precedence over everything else. h5/ paths get a
 * generated HTML page, files/ paths a stored download, and all other paths go to api, where an
 * ApiError becomes an errCode reply and a null result becomes a 404. All state lives in this
 * object and is lost on stop. Request handling and the hooks share one monitor, so a test can read
 * results while the server runs.
 */
package com.meltavio.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sx.http.gson.Gson;
import com.sx.http.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's back end (the sign-in and billing service, plus its log, h5, ad and analytics
 * endpoints). It is not the real service: it keeps users, tokens, SMS codes, WeChat refresh tokens, vivo
 * accounts, orders and notices in memory, checks what it is given and answers with the envelope
 * {"errCode":1,"msg":"ok","data":...} (errCode 0 = error, 214 = token missing or invalid).
 * Orders stay unpaid (orderStatus 0) until a test calls markPaid. Every request is logged on one line.
 *
 * Hooks for tests and the example:
 *   static SdkServer start(int port)       0 = any free port; binds 127.0.0.1
 *   String baseUrl() / int port() / void stop()
 *   void refuse(String path, int code, String msg) / void allow(String path)   make a path fail / undo
 *   List<String> requests()                paths received, in order ("api/active", no leading slash)
 *   Map<String,String> lastForm(String path)  fields of the last request to path (form, JSON or query), or null
 *   String lastCode(String mobile)         last SMS code issued for mobile (null if none)
 *   String addUser(String mobile, String password)  returns the user id
 *   void addRole(String mobile, String appId, String roleId)   a role of that user in another (or this) app
 *   String addWxUser(String nickName)      returns a WeChat refresh token the server accepts in api/wxlogin
 *   User user(String mobile)               the user with that mobile (public fields), or null
 *   boolean markPaid(String orderId)       order status 4; Order lastOrder() / Order order(String id)
 *   void addNotice(String title, String content)
 *   Ingame ingame()                        the mutable answer of api/ingame (public fields, see Ingame)
 *   void setAdCounting(boolean on)         what api/advertisingPlayConfig answers (isUpload 1/0; default on)
 *   int adCount(int advAction) / Map<Integer,Integer> adCounts()   ad reports counted per advAction
 *   List<String> events()                  bodies posted to "ta" (analytics)
 *   void putFile(String path, byte[] bytes) a download under "files/" (default: files/game-v2.apk)
 */
public class SdkServer {

    public static class User {
        public String id, mobile, password, username, nickName, wxHeadUrl = "", wxRefToken;
        public String idCard, realName;
        public boolean realNamed;
        public int age, gender;             // gender 1 = male, 2 = female
        public int loginWay = 102;          // 102 phone, 103 WeChat
        public long remainPlayTime = 3600;  // seconds left for a minor or a not real-named user
        public final List<Map<String, Object>> roles = new ArrayList<>(); // appId, userId, roleId, createTime
    }

    public static class Order {
        public String id, userId, appId, money, proName, object, sid, channel, transNo;
        public int payType;
        public int status;                  // 0 unpaid, 4 paid
    }

    /** What api/ingame answers. vinfo is sent when lastVer > 0, incrementalUpdate when incrementalUrl != null. */
    public static class Ingame {
        public int lastVer = 0;
        public String downUrl;              // default: baseUrl() + "files/game-v2.apk"
        public int forcedUpdate = 0;
        public String updateContent = "1. 修复已知问题";
        public String incrementalUrl = null;
        public int oldVersionCode = 0;
        public String sfw = "1";
        public String firstkind = "1,2,3";  // without "3" the SDK hides WeChat login
        public int whetherRechargeActive = 0;
        public boolean simpleSwitch = true; // send simple_switch
        public Integer oneClickLoginSwitch = 1;
        public String customerServiceQQ = "10000";
        public String customerServiceTel = "400-000-0000";
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Pattern ELEVEN_DIGITS = Pattern.compile("\\d{11}");

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // mobile -> unused code
    private final Map<String, String> lastCodes = new HashMap<>();  // mobile -> last issued code
    private final Set<String> verifiedMobiles = new HashSet<>();    // passed a phone login this run
    private final Map<String, User> wxRefTokens = new HashMap<>();
    private final Map<String, User> vivoUsers = new HashMap<>();    // vivo authtoken -> user
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Object[]> refusals = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private final Map<Integer, Integer> adCounts = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Ingame ingame = new Ingame();
    private boolean adCounting = true;
    private int nextUserId = 100001;
    private int nextOrder = 1;

    private SdkServer(HttpServer http) {
        this.http = http;
    }

    public static SdkServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            SdkServer server = new SdkServer(http);
            http.createContext("/", server::handle);
            http.start();
            server.ingame.downUrl = server.baseUrl() + "files/game-v2.apk";
            byte[] apk = new byte[32 * 1024];
            byte[] text = "stand-in apk ".getBytes(StandardCharsets.US_ASCII);
            for (int i = 0; i < apk.length; i++) apk[i] = text[i % text.length];
            server.files.put("files/game-v2.apk", apk);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.addNotice("欢迎", "欢迎来到游戏！这是服务器替身发出的公告。");
        System.out.println("[SdkServer] listening on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- hooks

    public synchronized void refuse(String path, int code, String msg) {
        refusals.put(path, new Object[]{code, msg});
    }

    public synchronized void allow(String path) {
        refusals.remove(path);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized Map<String, String> lastForm(String path) {
        Map<String, String> form = lastForms.get(path);
        return form == null ? null : new LinkedHashMap<>(form);
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized String addUser(String mobile, String password) {
        User u = byMobile(mobile);
        if (u == null) u = newUser(mobile);
        u.password = password;
        return u.id;
    }

    public synchronized void addRole(String mobile, String appId, String roleId) {
        User u = byMobile(mobile);
        if (u == null) u = newUser(mobile);
        addRole(u, appId, roleId);
    }

    public synchronized String addWxUser(String nickName) {
        return wxUser(nickName).wxRefToken;
    }

    public synchronized User user(String mobile) {
        return byMobile(mobile);
    }

    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return false;
        o.status = 4;
        return true;
    }

    public synchronized Order lastOrder() {
        Order last = null;
        for (Order o : orders.values()) last = o;
        return last;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public synchronized void addNotice(String title, String content) {
        notices.add(map("title", title, "content", content, "url", ""));
    }

    public Ingame ingame() {
        return ingame;
    }

    public synchronized void setAdCounting(boolean on) {
        adCounting = on;
    }

    public synchronized int adCount(int advAction) {
        Integer n = adCounts.get(advAction);
        return n == null ? 0 : n;
    }

    public synchronized Map<Integer, Integer> adCounts() {
        return new LinkedHashMap<>(adCounts);
    }

    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped, so "/api/active" and "//api/active" both key as
            // "api/active" in refuse, requests and lastForm.
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseBody(body, form);
            System.out.println("[SdkServer] " + ex.getRequestMethod() + " /" + path + " "
                    + form.toString().replace('\n', ' '));
            synchronized (this) {
                requests.add(path);
                lastForms.put(path, form);
                Object[] refusal = refusals.get(path);
                boolean plain = path.startsWith("h5/") || path.startsWith("files/");
                if (refusal != null) {
                    // A refused h5/ or files/ path answers HTTP 500 with the message as plain
                    // text; a refused API path still answers HTTP 200, and the failure shows only
                    // in errCode and msg, e.g. refuse("api/ingame", 0, "x") gives
                    // {"errCode":0,"msg":"x"}.
                    if (plain) send(ex, 500, "text/plain; charset=utf-8", String.valueOf(refusal[1]).getBytes(StandardCharsets.UTF_8));
                    else sendJson(ex, map("errCode", refusal[0], "msg", refusal[1]));
                } else if (path.startsWith("h5/")) {
                    send(ex, 200, "text/html; charset=utf-8", page(path, form).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("files/")) {
                    byte[] bytes = files.get(path);
                    if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "application/vnd.android.package-archive", bytes);
                } else {
                    if (path.equals("ta") || path.startsWith("ta/")) events.add(body);
                    Map<String, Object> reply;
                    try {
                        reply = api(path, form);
                    } catch (ApiError e) {
                        reply = map("errCode", e.code, "msg", e.getMessage());
                    }
                    if (reply == null) {
                        System.out.println("[SdkServer] unknown path /" + path + " -> 404");
                        send(ex, 404, "application/json; charset=utf-8", gson.toJson(map("errCode", 404, "msg", "not found")).getBytes(StandardCharsets.UTF_8));
                    } else {
                        sendJson(ex, reply);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String p, Map<String, String> f) {
        switch (p) {
            case "api/active":
            case "api/async/active":
                need(f, "appid", "缺少参数appid");
                return ok(map("deviceId", f.get("deviceId")));
            case "api/ingame":
                return ok(ingameData());
            case "api/getMobileCode": {
                String m = mobile(f.get("mobile"));
                // The code is six digits, zero-padded (nextInt 4721 gives "004721"), and is only
                // printed to the console, never sent; a new request replaces the unused one, so
                // only the last code passes checkCode.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(m, code);
                lastCodes.put(m, code);
                System.out.println("[SdkServer] SMS to " + m + ": " + code);
                return ok("验证码已发送");
            }
            case "api/v1/mobileLogin/login": {
                String m = mobile(f.get("mobile"));
                User u = byMobile(m);
                boolean isNew = false;
                if ("1".equals(f.get("loginType"))) {  // 密码登录: the password arrives in "code"
                    checkPassword(u, f.get("code"));
                } else {
                    checkCode(m, f.get("code"));
                    if (u == null) {
                        u = newUser(m);
                        isNew = true;
                    }
                }
                return ok(phoneReply(u, f.get("appId"), isNew));
            }
            case "api/v1/mobileLogin/oneClick/login": {
                // No operator check is made: the first run of eleven digits anywhere in the token
                // is taken as the phone number, so a token "x13800138000y" signs in 13800138000
                // and creates that user if new; unlike in mobile(), the digits need not start with
                // 1.
                Matcher mt = ELEVEN_DIGITS.matcher(String.valueOf(f.get("token")));
                if (!mt.find()) throw new ApiError(0, "一键登录失败，请使用其他方式登录");
                User u = byMobile(mt.group());
                boolean isNew = u == null;
                if (isNew) u = newUser(mt.group());
                return ok(phoneReply(u, f.get("appId"), isNew));
            }
            case "api/v1/mobileLogin/userIdLogin": {
                String m = f.get("mobile");
                User u = byMobile(m);
                String uid = f.get("userId");
                if (u == null || (!empty(uid) && !uid.equals(u.id))) throw new ApiError(0, "账号不存在");
                String code = f.get("code");
                if (!empty(code)) {
                    if ("1".equals(f.get("checkType"))) checkPassword(u, code);
                    else checkCode(m, code);
                } else if (!verifiedMobiles.contains(m)) {
                    throw new ApiError(0, "请先验证手机号");
                }
                return ok(map("userid", u.id, "username", u.username, "token", issue(u), "refToken", "",
                        "loginWay", 102, "hasRegistered", "1", "isStopCancel", 0));
            }
            case "api/v1/mobileLogin/setPassword": {
                User u = auth(f);
                String uid = f.get("userId");
                if (!empty(uid) && !uid.equals(u.id)) throw new ApiError(0, "账号不存在");
                u.password = password(f.get("password"));
                return ok("密码设置成功");
            }
            case "api/reSetPassword": {
                String m = mobile(f.get("mobile"));
                User u = byMobile(m);
                if (u == null) throw new ApiError(0, "该手机号未注册");
                String pw = password(f.get("newPassword"));
                checkCode(m, f.get("code"));
                u.password = pw;
                return ok("密码重置成功");
            }
            case "api/token/login": {
                User u = auth(f);
                return ok(map("userId", u.id, "username", u.username, "nickName", u.nickName,
                        "wxHeadUrl", u.wxHeadUrl, "isBindMobile", u.mobile != null ? 1 : 0, "loginWay", u.loginWay));
            }
            case "api/wxlogin": {
                User u;
                boolean isNew = false;
                if (!empty(f.get("code"))) {  // 首次授权: each code is a new WeChat user here
                    u = wxUser(null);
                    isNew = true;
                } else {
                    u = wxRefTokens.get(String.valueOf(f.get("refToken")));
                    if (u == null) throw new ApiError(0, "授权已过期，请重新授权");
                }
                return ok(map("userid", u.id, "username", u.username, "token", issue(u), "refToken", u.wxRefToken,
                        "appid", f.get("appid"), "nickName", u.nickName, "wxHeadUrl", u.wxHeadUrl,
                        "hasRegistered", isNew ? "0" : "1", "loginWay", 103));
            }
            case "api/realNameAuth": {
                User u = auth(f);
                String name = need(f, "name", "请输入真实姓名");
                String id = f.get("idCard");
                int[] ageGender = idCard(id);
                u.idCard = id;
                u.realName = name;
                u.realNamed = true;
                u.age = ageGender[0];
                u.gender = ageGender[1];
                return ok(map("age", u.age, "gender", u.gender, "remainPlayTime", remain(u)));
            }
            case "api/judgeRealNameAuth": {
                User u = byId(f.get("userId"));
                if (u == null) throw new ApiError(0, "用户不存在");
                // realNameAuth "1" = 需要弹实名窗（未实名），"0" = 已实名（带 age）
                return ok(map("realNameAuth", u.realNamed ? "0" : "1", "age", u.age));
            }
            case "api/report/remainPlayTime": {
                User u = auth(f);
                // reqType 0 = query; any other reqType reports the seconds the client has left
                if (!"0".equals(f.getOrDefault("reqType", "0")) && !empty(f.get("remainPlayTime")) && remain(u) >= 0) {
                    u.remainPlayTime = Math.max(0, toInt(f.get("remainPlayTime")));
                }
                return ok(map("age", u.age, "gender", u.gender, "isRealName", u.realNamed ? 1 : 0, "remainPlayTime", remain(u)));
            }
            case "api/collect/roleInfo": {
                User u = auth(f);
                String roleId = f.get("roleId");
                if (empty(roleId) || "null".equals(roleId)) throw new ApiError(0, "缺少角色ID");
                addRole(u, need(f, "appId", "缺少参数appId"), roleId);
                return ok("ok");
            }
            case "api/sdk/queryBindStatus": {
                User u = auth(f);
                int bound = u.mobile != null ? 1 : 0;
                Map<String, Object> reply = ok(map("isBind", bound));
                reply.put("isBind", bound);  // PhoneUtil reads isBind at the top level
                return reply;
            }
            case "api/Notice/getNotices":
                return ok(map("notices", notices));
            case "api/getPayParams": {
                User u = "1".equals(f.get("noLogin")) ? null : auth(f);
                Order o = newOrder(u, f.get("appId"), f.get("money"), f.get("proName"), f.get("payType"), f.get("object"), f.get("sid"));
                o.channel = "sdk";
                return ok(map("changeId", o.id, "payType", o.payType,
                        "orderInfo", "orderId=" + o.id + "&money=" + o.money + "&proName=" + o.proName,
                        "payUrl", baseUrl() + "h5/pay?orderId=" + o.id));
            }
            case "api/pay/queryOrderChangeStatus": {
                Order o = orders.get(String.valueOf(f.get("changeOrderId")));
                if (o == null) throw new ApiError(0, "订单不存在");
                return ok(map("isUpload", 1, "orderStatus", o.status));
            }
            case "api/check/user": {  // vivo: the authtoken stands for the vivo account
                String at = need(f, "authtoken", "vivo授权失败");
                User u = vivoUsers.get(at);
                boolean isNew = u == null;
                if (isNew) {
                    u = newUser(null);
                    u.username = "vivo" + u.id;
                    vivoUsers.put(at, u);
                }
                return ok(map("appid", f.get("appid"), "token", issue(u), "userid", u.id, "hasRegistered", isNew ? 0 : 1));
            }
            case "api/pay/order": {  // vivo
                User u = "1".equals(f.get("nologin")) ? null : auth(f);
                Order o = newOrder(u, f.get("appid"), f.get("money"), f.get("title"), f.get("ptype"), f.get("object"), f.get("sid"));
                o.channel = "vivo";
                return ok(map("payType", o.payType, "money", Double.parseDouble(o.money), "changeId", o.id,
                        "appId", f.get("appid"), "productDes", f.get("desc")));
            }
            case "api/vivo/payReplenishment": {  // vivo reports a paid order it missed
                Order o = orders.get(String.valueOf(f.get("changeId")));
                if (o == null) throw new ApiError(0, "订单不存在");
                o.transNo = need(f, "orderNumber", "缺少vivo订单号");
                o.status = 4;
                return ok("补单成功");
            }
            case "api/userApkVersion":
            case "api/payLog":
            case "api/gameLogNew":
            case "api/userAction":
                return ok("ok");
            default:
                break;
        }
        if (p.endsWith("api/advertisingPlayConfig")) return ok(map("isUpload", adCounting ? 1 : 0));
        if (p.endsWith("data/advAction")) {
            int a = toInt(need(f, "advAction", "缺少advAction"));
            adCounts.put(a, adCount(a) + 1);
            return ok("ok");
        }
        if (p.equals("ta") || p.startsWith("ta/")) return ok("ok");
        return null;
    }

    // ---------------------------------------------------------------- logic

    private Map<String, Object> ingameData() {
        Ingame g = ingame;
        Map<String, Object> d = map("whetherRechargeActive", g.whetherRechargeActive, "sfw", g.sfw, "firstkind", g.firstkind);
        if (g.lastVer > 0) {
            d.put("vinfo", map("lastVer", g.lastVer, "downUrl", g.downUrl, "forcedUpdate", g.forcedUpdate, "updateContent", g.updateContent));
        }
        if (g.incrementalUrl != null) {
            d.put("incrementalUpdate", map("url", g.incrementalUrl, "oldVersionCode", g.oldVersionCode));
        }
        if (g.simpleSwitch) {
            d.put("simple_switch", map("oneClickLoginSwitch", g.oneClickLoginSwitch,
                    "customerServiceQQ", g.customerServiceQQ, "customerServiceTel", g.customerServiceTel));
        }
        return d;
    }

    /** Reply of the phone logins; with roles the SDK goes on with userIdLogin. */
    private Map<String, Object> phoneReply(User u, String appId, boolean isNew) {
        verifiedMobiles.add(u.mobile);
        Map<String, Object> d = map("userid", u.id, "username", u.username, "mobile", u.mobile, "token", issue(u),
                "refToken", "", "loginWay", 102, "hasRegistered", isNew ? "0" : "1", "isStopCancel", "0");
        if (!u.roles.isEmpty()) {
            int here = 0;
            for (Map<String, Object> r : u.roles) if (r.get("appId").equals(appId)) here = 1;
            d.put("userRoles", u.roles);
            d.put("curAppIdRegister", here);
        }
        return d;
    }

    private User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.username = mobile != null ? mobile : "user" + u.id;
        users.add(u);
        return u;
    }

    private User wxUser(String nickName) {
        User u = newUser(null);
        u.username = "wx" + u.id;
        u.nickName = nickName != null ? nickName : "微信用户" + u.id;
        u.loginWay = 103;
        u.wxRefToken = "rt" + UUID.randomUUID().toString().replace("-", "");
        wxRefTokens.put(u.wxRefToken, u);
        return u;
    }

    private void addRole(User u, String appId, String roleId) {
        for (Map<String, Object> r : u.roles) {
            if (r.get("appId").equals(appId) && r.get("roleId").equals(roleId)) return;
        }
        u.roles.add(map("appId", appId, "userId", u.id, "roleId", roleId,
                "createTime", LocalDate.now().toString()));
    }

    private Order newOrder(User u, String appId, String money, String proName, String payType, String object, String sid) {
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(money));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) throw new ApiError(0, "订单金额错误");
        Order o = new Order();
        // The id is "SD", the local time as yyyyMMddHHmmss and a per-server counter padded to four
        // digits, so the third order ends in "0003"; from the ten-thousandth order on, the counter
        // has five digits.
        o.id = "SD" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        o.userId = u != null ? u.id : null;
        o.appId = appId;
        o.money = money;
        o.proName = proName;
        o.payType = empty(payType) ? 0 : toInt(payType);
        o.object = object;
        o.sid = sid;
        orders.put(o.id, o);
        return o;
    }

    private String issue(User u) {
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private User auth(Map<String, String> f) {
        User u = tokens.get(String.valueOf(f.get("token")));
        if (u == null) throw new ApiError(214, "token无效，请重新登录");
        return u;
    }

    private User byMobile(String mobile) {
        if (mobile == null) return null;
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private User byId(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    private void checkCode(String mobile, String code) {
        String issued = codes.get(mobile);
        // A wrong or missing code leaves the issued code in place for another try; a matching one
        // is removed, so each code passes only once.
        if (empty(code) || !code.equals(issued)) throw new ApiError(0, "验证码错误");
        codes.remove(mobile);
    }

    private static void checkPassword(User u, String password) {
        if (u == null || u.password == null || !u.password.equals(password)) throw new ApiError(0, "账号或密码错误");
    }

    private static String mobile(String m) {
        if (m == null || !m.matches("1\\d{10}")) throw new ApiError(0, "手机号格式不正确");
        return m;
    }

    private static String password(String pw) {
        if (pw == null || pw.length() < 6 || pw.length() > 20) throw new ApiError(0, "密码长度为6-20位");
        return pw;
    }

    /** Seconds left to play: -1 (no limit) for an adult. */
    private static long remain(User u) {
        return u.realNamed && u.age >= 18 ? -1 : u.remainPlayTime;
    }

    /** {age, gender} from an 18-character ID: birth date at chars 7-14, gender from char 17 (odd = male). */
    private static int[] idCard(String id) {
        // Only the pattern and the birth date are checked; the 18th character is not verified
        // against the first 17 as the ID check-character rule requires, so any final digit or X
        // passes.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) throw new ApiError(0, "身份证号码格式不正确");
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw new ApiError(0, "身份证号码格式不正确");
        }
        if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) throw new ApiError(0, "身份证号码格式不正确");
        return new int[]{Period.between(birth, LocalDate.now()).getYears(), (id.charAt(16) - '0') % 2 == 1 ? 1 : 2};
    }

    private String page(String path, Map<String, String> q) {
        String title;
        StringBuilder body = new StringBuilder();
        if (path.contains("permission") || path.contains("agreement")) {
            title = "用户协议";
        } else if (path.contains("privacy")) {
            title = "隐私政策";
        } else if (path.contains("protocol")) {
            title = "服务协议";
        } else if (path.contains("redirect") || path.contains("service")) {
            title = "在线客服";
            body.append("<p>客服QQ：").append(esc(ingame.customerServiceQQ)).append("</p><p>客服电话：")
                    .append(esc(ingame.customerServiceTel)).append("</p>");
        } else if (path.contains("pay")) {
            title = "收银台";
            Order o = orders.get(String.valueOf(q.get("orderId")));
            body.append(o == null ? "<p>订单不存在</p>" : "<p>订单号：" + esc(o.id) + "</p><p>金额：" + esc(o.money)
                    + "</p><p>商品：" + esc(o.proName) + "</p><p>状态：" + (o.status == 4 ? "已支付" : "待支付") + "</p>");
        } else if (path.contains("zhuxiao") || path.contains("cancel")) {
            title = "注销账号";
        } else if (path.contains("account")) {
            title = "账号中心";
        } else {
            title = path;
        }
        User u = tokens.get(String.valueOf(q.get("token")));
        if (u == null) u = byId(q.get("userId"));
        if (u != null && !title.equals("收银台")) {
            body.append("<p>账号：").append(esc(u.username)).append("（").append(u.id).append("）</p><p>手机：")
                    .append(u.mobile != null ? esc(u.mobile) : "未绑定").append("</p><p>实名：")
                    .append(u.realNamed ? "已实名" : "未实名").append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "<p>（服务器替身页面）</p></body></html>";
    }

    // ---------------------------------------------------------------- plumbing

    private static Map<String, Object> ok(Object data) {
        return map("errCode", 1, "msg", "ok", "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String need(Map<String, String> f, String key, String msg) {
        String v = f.get(key);
        if (empty(v)) throw new ApiError(0, msg);
        return v;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new ApiError(0, "参数格式不正确: " + s);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void sendJson(HttpExchange ex, Map<String, Object> reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** JSON object bodies become top-level fields (numbers without ".0", nested values as JSON). */
    @SuppressWarnings("unchecked")
    private void parseBody(String body, Map<String, String> into) {
        String b = body.trim();
        if (b.isEmpty()) return;
        if (b.startsWith("{")) {
            try {
                Map<String, Object> json = gson.fromJson(b, Map.class);
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    Object v = e.getValue();
                    if (v == null) continue;
                    // Gson reads every JSON number as a Double, so whole values are written back
                    // as integers (18.0 becomes "18") while fractions keep their form (1.5 stays
                    // "1.5"); null members are dropped.
                    if (v instanceof Double && (Double) v == Math.rint((Double) v)) v = String.valueOf(((Double) v).longValue());
                    into.put(e.getKey(), v instanceof String ? (String) v : v instanceof Map || v instanceof List ? gson.toJson(v) : String.valueOf(v));
                }
                return;
            } catch (RuntimeException ignored) {
                // not JSON after all: fall through
            }
        }
        // A JSON array, or any body with no "=", is kept whole under "_body", including an object
        // that failed to parse as JSON; anything else is read as a form, e.g. "a=1&b=2".
        if (b.startsWith("[") || !b.contains("=")) into.put("_body", b);
        else parseForm(b, into);
    }
}
