// Stand-in for the SDK's game server (init, platform init, login, order, role, report, auth page, update file).
package com.example.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on 127.0.0.1 speaking the SDK protocol. Every answer is built from what it
 * is sent plus the console settings below; what it is sent is kept and listable.
 */
public class SdkServer {

    /** Size of the update file served under download/. */
    public static final int APK_SIZE = 200 * 1024;

    // Console settings (a test or the example sets them).
    /** Pay rate sent in partner_data of every order. */
    public volatile int rate = 10;
    /** Update state ("0" optional, "1" forced); null = no update. */
    public volatile String updateState;
    public volatile String updateDesc;
    /** File name of the update under download/. */
    public volatile String updateFile = "update.apk";
    /** Init dialog target url; null = no init dialog. */
    public volatile String initDialogUrl;
    public volatile boolean initDialogTouchBackClose;
    /** Sent as data.adv of init; null = none. */
    public volatile JSONObject adv;
    /** device.is of init; null = true on a device id's first init only. */
    public volatile Boolean deviceNew;
    /** device.type of init ("0", "1" or "2"). */
    public volatile String deviceType = "0";
    /** Sent as data.auth_conf of login; null = none. */
    public volatile JSONObject loginAuthConf;
    /** JSON text sent as data.app_active of login; null = none. */
    public volatile String appActive;
    /** Sent as text under top-level authConf of platform_init; null = none. */
    public volatile JSONObject platformAuthConf;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, String[]> games = new HashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final Set<String> users = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> issued = new HashSet<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> reportExtras = new ArrayList<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private int loginCounter = 0;
    private int orderCounter = 0;
    private String lastAccessToken = "";

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the SDK server", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- console ----

    public synchronized void addGame(String gameKey, String gameId, String gamePid, String gameMid,
                                     String appId, String appKey) {
        games.put(gameKey, new String[]{gameId, gamePid, gameMid, appId, appKey});
    }

    /** state "0" optional or "1" forced; a null state removes the update. */
    public void setUpdate(String state, String desc) {
        updateState = state;
        updateDesc = desc;
    }

    /** A null target url removes the init dialog. */
    public void setInitDialog(String targetUrl, boolean touchBackClose) {
        initDialogUrl = targetUrl;
        initDialogTouchBackClose = touchBackClose;
    }

    public void setDevice(Boolean isNew, String type) {
        deviceNew = isNew;
        deviceType = type;
    }

    // ---- what it keeps ----

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** Extras of the reports, in the same order as reports() (null where none was sent). */
    public synchronized List<String> reportExtras() {
        return new ArrayList<>(reportExtras);
    }

    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles);
    }

    /** The access token last issued for that uid (the channel's game_uin), or null. */
    public synchronized String tokenOf(String uid) {
        return tokens.get(uid);
    }

    public synchronized List<String> orders() {
        return new ArrayList<>(orders);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> p = params(ex);
            if (path.startsWith("download/") && path.endsWith(".apk")) {
                download(ex);
                return;
            }
            if (path.equals("web/auth")) {
                send(ex, 200, "text/html; charset=utf-8", authPage(p).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer;
            switch (path) {
                case "sdk/init": answer = init(p); break;
                case "sdk/platform_init": answer = platformInit(); break;
                case "sdk/login": answer = login(p); break;
                case "sdk/order": answer = order(p); break;
                case "sdk/role": answer = role(p); break;
                case "sdk/report": answer = report(p); break;
                default: answer = result(404, "not found: " + path, null); break;
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            byte[] b = ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json; charset=utf-8", b);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> out) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (k.isEmpty()) {
                continue;
            }
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.flush();
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- protocol ----

    private synchronized JSONObject init(Map<String, String> p) throws JSONException {
        String[] g = games.get(p.get("game_key"));
        if (empty(p.get("game_key")) || g == null) {
            return result(401, "unknown game_key", null);
        }
        String deviceId = p.get("device_id") == null ? "" : p.get("device_id");
        boolean firstSeen = devices.add(deviceId);
        JSONObject device = new JSONObject();
        device.put("is", deviceNew != null ? deviceNew.booleanValue() : firstSeen);
        device.put("type", deviceType);
        JSONObject common = new JSONObject();
        common.put("game_id", g[0]);
        common.put("game_pid", g[1]);
        common.put("game_mid", g[2]);
        common.put("type", "1");
        common.put("device", b64(device.toString()));
        if (updateState != null) {
            JSONObject up = new JSONObject();
            up.put("state", updateState);
            up.put("desc", updateDesc == null ? "" : updateDesc);
            up.put("url", baseUrl() + "download/" + updateFile);
            common.put("up", up);
        }
        if (initDialogUrl != null) {
            JSONObject dialog = new JSONObject();
            dialog.put("target_url", initDialogUrl);
            dialog.put("touch_back_close", initDialogTouchBackClose);
            common.put("dialogInit", dialog.toString());
        }
        JSONObject channel = new JSONObject();
        channel.put("app_id", g[3]);
        channel.put("app_key", g[4]);
        JSONObject data = new JSONObject();
        data.put("common", common);
        data.put("channel", channel);
        if (adv != null) {
            data.put("adv", adv);
        }
        return result(200, "ok", data);
    }

    private JSONObject platformInit() throws JSONException {
        JSONObject o = result(200, "ok", null);
        o.put("url", new JSONObject().put("authUrl", baseUrl() + "web/auth").toString());
        if (platformAuthConf != null) {
            o.put("authConf", platformAuthConf.toString());
        }
        return o;
    }

    private synchronized JSONObject login(Map<String, String> p) throws Exception {
        String cch = p.get("cch_data");
        JSONObject channel;
        try {
            channel = new JSONObject(cch == null ? "" : cch);
        } catch (JSONException e) {
            return result(402, "bad cch_data", null);
        }
        String channelToken = channel.optString("token", "");
        if (channelToken.isEmpty()) {
            return result(402, "missing channel token", null);
        }
        String gameUin = channel.optString("game_uin", "");
        String uid = channel.optString("uid", "");
        String key = gameUin.isEmpty() ? uid : gameUin;
        JSONObject uinfo = new JSONObject();
        uinfo.put("uid", gameUin);
        uinfo.put("uname", uid);
        uinfo.put("vname", uid);
        uinfo.put("pwd", "");
        loginCounter++;
        String accessToken = md5(channelToken + ":" + loginCounter);
        tokens.put(key, accessToken);
        issued.add(accessToken);
        lastAccessToken = accessToken;
        JSONObject data = new JSONObject();
        data.put("uinfo", b64(uinfo.toString()));
        data.put("access_token", accessToken);
        data.put("cch_data", cch);
        if (appActive != null) {
            data.put("app_active", appActive);
        }
        if (loginAuthConf != null) {
            data.put("auth_conf", loginAuthConf);
        }
        JSONObject o = result(200, "ok", data);
        o.put("is_reg", users.add(key));
        return o;
    }

    private synchronized JSONObject order(Map<String, String> p) throws JSONException {
        if (empty(p.get("token")) || !issued.contains(p.get("token"))) {
            return result(403, "token not issued by a login", null);
        }
        orderCounter++;
        String orderNo = "M" + orderCounter + "_" + System.currentTimeMillis();
        orders.add(orderNo);
        JSONObject data = new JSONObject();
        data.put("my_order_no", orderNo);
        data.put("partner_data", new JSONObject().put("rate", rate).toString());
        data.put("status", "");
        return result(200, "ok", data);
    }

    private synchronized JSONObject role(Map<String, String> p) throws JSONException {
        roles.add(new HashMap<>(p));
        return result(200, "ok", null);
    }

    private synchronized JSONObject report(Map<String, String> p) throws JSONException {
        reports.add(p.get("action"));
        reportExtras.add(p.get("extra"));
        return result(200, "ok", null);
    }

    /** The button hands the token sent (token or access_token param, else the last issued) to the app. */
    private synchronized String authPage(Map<String, String> p) throws JSONException {
        String token = !empty(p.get("token")) ? p.get("token")
                : !empty(p.get("access_token")) ? p.get("access_token") : lastAccessToken;
        String quoted = JSONObject.quote(token).replace("<", "\\u003c");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Real-name auth</title>"
                + "<script>var accessToken = " + quoted + ";"
                + "function authOk() { window.torvatoAuth.onSuccess(JSON.stringify("
                + "{access_token: accessToken, isEnterGame: true})); }</script></head>"
                + "<body><p>Confirm your real-name authentication.</p>"
                + "<button id=\"auth_ok\" onclick=\"authOk()\">Confirm</button>"
                + "</body></html>";
    }

    /** Deterministic bytes, sent in four chunks. */
    private static void download(HttpExchange ex) throws IOException {
        byte[] data = new byte[APK_SIZE];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        int chunk = data.length / 4;
        for (int off = 0; off < data.length; off += chunk) {
            out.write(data, off, Math.min(chunk, data.length - off));
            out.flush();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
