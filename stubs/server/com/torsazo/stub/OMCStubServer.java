/*
 * Stand-in (stubs/): a small server for the SDK's portal, AAA, OSMS and launcher clients, on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. It answers the routes those clients call in the
 * shapes they parse, from its data files (stubs/server/data: apps, config, locations,
 * resolutions, live channels and EPG, VOD, users, OSMS apps) and from each request: it checks the
 * portal hmac and the digested password, filters, sorts and pages, registers users and signs them
 * in (a plain stand-in: the users in users.json, kept in memory only), and answers errors for
 * unknown apps, users and ids, bad passwords and a wrong hmac or signature.
 *
 * Routes: /portal/<api> (reply {status, errorMessage, data}), /aaa/<api> (same shape),
 * /LauncherWeb/Common/<api> (the launcher server, same shape; launcher.json: layouts, regions, weather,
 * marquee, columns, adverts, updates, topics, styles, guests, boot music, region config),
 * GET of the advert package (zipped from data/adv/ at start, its md5 in getAdvertisementsV3) and of the
 * apps in data/apk/ at /apk/<name> (md5 in getLauncherUpdateInfoV3) and of the layouts the older package
 * calls name (/LauncherWeb/package/<packageName>),
 * /v1/servertimestamp and /v1/omcaccesskey (OSMS, flat JSON), POST /push/<event> (sends the body
 * as that event to every client of the socket.io event server, netty-socketio; an empty body sends the
 * event without arguments), POST /report/<kind>
 * (stores a usage or crash report that carries the fields report.json requires, answers with what it
 * stored, refuses one missing a field with HTTP 400), / and /help (text).
 * Interaction (a plain relay): /inter/<route> (the interServer of OMCInterConfig.initWAN) relays a
 * phone's match, msg and unmatch to the box's HttpServer that registered the card number, and
 * /file/<route> (the fileServer) stores uploaded media, in the {result, errcode} shape.
 * Start: OMCStubServer.main ([port [socketPort]], or -Dstub.port, default 3000, socket.io on port+1)
 * or new OMCStubServer(port).start() and startSocket(port).
 */
package com.torsazo.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves all routes through handle, which sleeps for the set delay, passes /inter/ and /file/ to
 * the relay with the raw body, and otherwise merges query and body parameters and dispatches by
 * path prefix, replying 404 when a branch returns null. The data files are read once in the
 * constructor; users, sessions, reports, box addresses, match keys, uploads and layout downloads
 * are the state that changes, kept in concurrent maps since the cached pool runs exchanges in
 * parallel. start must run before requests are served, and startSocket before /push/ reaches the
 * broadcast.
 */
public class OMCStubServer {
    private static final long DAY = 24 * 3600 * 1000L;

    private final JSONObject portal;
    private final JSONObject live;
    private final JSONObject vod;
    private final JSONObject userData;
    private final JSONObject osms;
    private final JSONObject report;
    private final JSONObject launcher;
    private final TimeZone zone;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** user name -> {digest, userCode, acl}; registration adds to it. */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** AAAtoken -> user name of a signed-in user. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** report kind -> the reports received, oldest first. */
    private final Map<String, List<JSONObject>> reports = new ConcurrentHashMap<>();
    /** Interaction: card number -> host:port of the box's HttpServer. */
    private final Map<String, String> boxes = new ConcurrentHashMap<>();
    /** card number + "/" + phone device id -> the key issued at match. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    /** SHA-1 of an uploaded file -> its content. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** path -> bytes of the files the launcher downloads: the advert package (zipped from adv/), the apps (apk/) and the layouts of the older package calls. */
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Volatile because a caller's thread sets it while pool threads read it in handle.
     */
    private volatile long delayMs;
    /** The parameters of the last play authorisation asked for. */
    private volatile Map<String, String> lastAuth = Collections.emptyMap();
    private SocketIOServer socketServer;

    public OMCStubServer(int port) throws IOException {
        portal = load("portal.json");
        live = load("live.json");
        vod = load("vod.json");
        userData = load("users.json");
        osms = load("osms.json");
        report = load("report.json");
        launcher = load("launcher.json");
        try {
            zone = TimeZone.getTimeZone(portal.getString("timeZone"));
            for (JSONObject u : list(userData.getJSONArray("users"))) {
                // users.json holds plain passwords; the map keeps their SHA-256 digest, so sign-in
                // compares a digest with a digest.
                users.put(u.getString("user"), new JSONObject().put("digest", digestPassword(u.getString("password")))
                        .put("userCode", u.getString("userCode")).put("acl", u.getInt("acl")));
            }
            for (String code : keys(launcher.getJSONObject("advertisements"))) {
                JSONObject adv = launcher.getJSONObject("advertisements").getJSONObject(code);
                downloads.put(adv.getString("path"), zip("adv/", adv.getJSONArray("files")));
            }
            JSONArray apks = launcher.getJSONArray("apks");
            for (int i = 0; i < apks.length(); i++) {
                downloads.put("/apk/" + apks.getString(i), bytes("apk/" + apks.getString(i)));
            }
        } catch (JSONException e) {
            throw new IOException("users.json / portal.json / launcher.json: " + e.getMessage(), e);
        }
        // Bound to the loopback address only; port 0 takes a free port, which getPort then
        // reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "3000"));
        OMCStubServer stub = new OMCStubServer(port);
        stub.start();
        int socketPort = stub.startSocket(args.length > 1 ? Integer.parseInt(args[1]) : stub.getPort() + 1);
        System.out.println("OMC stub server on http://127.0.0.1:" + stub.getPort()
                + "/ (portal /portal/, AAA /aaa/, OSMS /v1/, reports /report/), socket.io on http://127.0.0.1:" + socketPort
                + "; Ctrl-C stops it");
        // Joining the current thread waits forever, keeping the process and its servers running
        // until it is killed.
        Thread.currentThread().join();
    }

    public void start() {
        server.start();
    }

    /** Starts the socket.io event server on 127.0.0.1 (0: a free port) once; returns its port. */
    public synchronized int startSocket(int port) throws IOException {
        if (socketServer == null) {
            if (port == 0) {
                try (ServerSocket free = new ServerSocket(0)) {
                    port = free.getLocalPort();
                }
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port);
            socketServer = new SocketIOServer(config);
            socketServer.start();
        }
        return socketServer.getConfiguration().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (socketServer != null) {
            socketServer.stop();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Holds every reply back this long (to let a client cancel a call in flight). */
    public void setDelay(long ms) {
        delayMs = ms;
    }

    /**
     * The password digest the SDK sends (omcutils StringUtil.digestPassword): SHA-256, lower-case hex.
     */
    static String digestPassword(String password) {
        return hex(digest("SHA-256", password.getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (delayMs > 0) {
                Thread.sleep(delayMs);
            }
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/inter/") || path.startsWith("/file/")) {
                inter(ex, path);
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(buf);
            }
            String body = buf.toString(StandardCharsets.UTF_8).trim();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), body);
            // The api is the last path segment, so /portal/ptl_ipvp_cmn_cmn004 dispatches on
            // ptl_ipvp_cmn_cmn004.
            String api = path.substring(path.lastIndexOf('/') + 1);
            JSONObject reply = null;
            if (path.startsWith("/portal/")) {
                reply = portal(api, p);
            } else if (path.startsWith("/aaa/")) {
                reply = aaa(api, p);
            } else if (path.startsWith("/v1/")) {
                reply = osms(api, ex);
                if (reply != null && reply.has("code")) {
                    send(ex, reply.getInt("code"), "application/json", reply.toString());
                    return;
                }
            } else if (path.startsWith("/LauncherWeb/Common/")) {
                reply = launcher(api, p);
            } else if (path.startsWith("/push/") && socketServer != null) {
                // An empty body sends the event with no arguments; any other body goes as one
                // string argument, not as parsed JSON.
                socketServer.getBroadcastOperations().sendEvent(api, body.isEmpty() ? new Object[0] : new Object[]{body});
                reply = ok(new JSONObject().put("event", api).put("clients", socketServer.getAllClients().size()));
            } else if (path.startsWith("/report/")) {
                reply = report(api, body);
                if (reply != null && reply.getInt("status") != 0) {
                    send(ex, 400, "application/json", reply.toString());
                    return;
                }
            } else if (downloads.containsKey(path)) {
                byte[] file = downloads.get(path);
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(file);
                }
                return;
            } else if (path.equals("/") || path.equals("/help")) {
                send(ex, 200, "text/plain", "OMC stub server (stand-in). Routes: /portal/<api>, /aaa/<api>, "
                        + "/v1/servertimestamp, /v1/omcaccesskey, /push/<event>, /report/<kind>, /LauncherWeb/Common/<api>, "
                        + "/inter/<route>, /file/<route>\n");
                return;
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "no such route: " + path + "\n");
            } else {
                send(ex, 200, "application/json", reply.toString());
            }
        } catch (Exception e) {
            // Any exception, such as a body that is not JSON or a data file missing a key, becomes
            // a 500 whose text is the exception.
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters, then a form body or the keys of a JSON object body. */
    private static Map<String, String> params(String query, String body) throws JSONException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(query, p);
        // Body keys are added after the query's, so a key present in both takes the body's value.
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (String key : keys(json)) {
                // optString turns numbers and nested objects into their text, so every value
                // reaches the handlers as a String.
                p.put(key, json.optString(key));
            }
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", 0).put("errorMessage", "").put("data", data);
    }

    private static JSONObject fail(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("errorMessage", message).put("data", new JSONObject());
    }

    // ---------------------------------------------------------------- portal

    /** The portal's hmac: first 10 hex of SHA1("sumasalt-app-portal" + key + timestamp + nonce + puser). */
    static String hmac(String key, Map<String, String> p) {
        // A missing parameter is concatenated as the text null, so client and stub must agree on
        // which fields are sent.
        String s = "sumasalt-app-portal" + key + p.get("timestamp") + p.get("nonce") + p.get("puser");
        return hex(digest("SHA-1", s.getBytes(StandardCharsets.UTF_8))).substring(0, 10);
    }

    /** Checks appId and hmac (keyed by the app secret for cmn015, else by the portal key); null when good. */
    private JSONObject checkSigned(String api, Map<String, String> p) throws JSONException {
        JSONObject app = find(portal.getJSONArray("apps"), "appId", p.get("appId"));
        if (app == null) {
            return fail(1002, "appId无效");
        }
        // ptn: SHA-256 of the package name (omcsdk crypto.KeyCrypto)
        if (!hex(digest("SHA-256", app.getString("packageName").getBytes(StandardCharsets.UTF_8))).equals(p.get("ptn"))) {
            return fail(1005, "ptn无效");
        }
        // cmn015 hands out the portal key, so it is signed with the app secret the client already
        // holds.
        String key = "ptl_ipvp_cmn_cmn015".equals(api) ? app.getString("appSecret") : app.getString("portalKey");
        if (!hmac(key, p).equals(p.get("hmac"))) {
            return fail(1001, "hmac校验失败");
        }
        return null;
    }

    private JSONObject portal(String api, Map<String, String> p) throws JSONException {
        // cmn007 is also the address probe, sent before the portal key is known: not signed
        if (!"ptl_ipvp_cmn_cmn007".equals(api)) {
            JSONObject refused = checkSigned(api, p);
            if (refused != null) {
                return refused;
            }
        }
        switch (api) {
            case "ptl_ipvp_cmn_cmn004": {
                String what = p.getOrDefault("what", "0");
                JSONObject config = portal.getJSONObject("config");
                if ("0".equals(what) || what.isEmpty()) {
                    return ok(config);
                }
                return config.has(what) ? ok(new JSONObject().put(what, config.get(what))) : fail(1003, "无此配置: " + what);
            }
            case "ptl_ipvp_cmn_cmn006": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject l : list(portal.getJSONArray("locations"))) {
                    if (contains(l, "locationName", p.get("locationName")) && contains(l, "countyName", p.get("countyName"))) {
                        out.add(l);
                    }
                }
                return ok(new JSONObject().put("locations", new JSONArray(out)));
            }
            case "ptl_ipvp_cmn_cmn007":
                return ok(serverTime(p.getOrDefault("dateFormat", "0")));
            case "ptl_ipvp_cmn_cmn009":
                return ok(new JSONObject().put("resolutions", portal.getJSONArray("resolutions")));
            case "ptl_ipvp_cmn_cmn015": {
                JSONObject app = find(portal.getJSONArray("apps"), "appId", p.get("appId"));
                return ok(new JSONObject().put("portalKey", app.getString("portalKey")));
            }
            case "ptl_ipvp_live_live003":
                return ok(new JSONObject().put("liveCategoryList", live.getJSONArray("categories")));
            case "ptl_ipvp_live_live005": {
                List<JSONObject> channels = channels(p);
                return ok(new JSONObject().put("total", channels.size()).put("channelInfos", new JSONArray(page(channels, p))));
            }
            case "ptl_ipvp_live_live007": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : page(channels(p), p)) {
                    out.add(currentEpg(c));
                }
                return ok(new JSONObject().put("currentepgs", new JSONArray(out)));
            }
            case "ptl_ipvp_live_live008": {
                JSONObject c = find(live.getJSONArray("channels"), "channelID", p.get("channelID"));
                if (c == null) {
                    return fail(1003, "频道不存在: " + p.get("channelID"));
                }
                try {
                    long from = isEmpty(p.get("startTime")) ? now() : time(p.get("startTime"));
                    long to = isEmpty(p.get("endTime")) ? from + DAY : time(p.get("endTime"));
                    return ok(new JSONObject().put("epgs", new JSONArray(epgs(c, from, to))));
                } catch (ParseException e) {
                    return fail(1004, "时间格式错误，应为yyyyMMddHHmmss");
                }
            }
            case "ptl_ipvp_live_live030": {
                List<JSONObject> out = new ArrayList<>();
                // An empty or missing list splits into one empty id, which fails unless a channel
                // has an empty channelUniqueID.
                for (String id : p.getOrDefault("channelUniqueIDs", "").split(",")) {
                    JSONObject c = find(live.getJSONArray("channels"), "channelUniqueID", id.trim());
                    if (c == null) {
                        return fail(1003, "频道不存在: " + id);
                    }
                    out.add(c);
                }
                return ok(new JSONObject().put("channelInfos", new JSONArray(out)));
            }
            case "ptl_ipvp_vod_vod008":
                return ok(new JSONObject().put("columns", vod.getJSONArray("columns")));
            case "ptl_ipvp_vod_vod011": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject v : list(vod.getJSONArray("programs"))) {
                    if (equal(v, "columnID", p.get("columnID")) && equal(v, "categoryID", p.get("categoryID"))
                            && contains(v, "programName", p.get("programName")) && equal(v, "year", p.get("year"))
                            && equal(v, "location", p.get("location"))) {
                        out.add(program(v));
                    }
                }
                String[] order = {"updateTime", "rank", "time", "playTimes"};
                // The default 4 is past the end of order, leaving the data file's order; 1, for
                // example, sorts by rank, highest first.
                int sort = Integer.parseInt(p.getOrDefault("sortType", "4"));
                if (sort >= 0 && sort < order.length) {
                    String key = order[sort];
                    out.sort(Comparator.comparingDouble((JSONObject v) -> v.optDouble(key, 0)).reversed());
                }
                return ok(new JSONObject().put("total", out.size()).put("programs", new JSONArray(page(out, p))));
            }
            case "ptl_ipvp_vod_vod012":
            case "ptl_ipvp_vod_vod013": {
                JSONObject v = find(vod.getJSONArray("programs"), "programID", p.get("programID"));
                if (v == null || !equal(v, "assertID", p.get("assetID")) || !equal(v, "providerID", p.get("providerID"))) {
                    return fail(1003, "节目不存在: " + p.get("programID"));
                }
                return api.endsWith("12") ? ok(new JSONObject().put("programItems", v.getJSONArray("items")))
                        : ok(new JSONObject().put("programinfo", program(v)));
            }
            default:
                return null;
        }
    }

    private JSONObject serverTime(String format) throws JSONException {
        long now = now();
        String serverTime;
        switch (format) {
            case "1":
                serverTime = String.valueOf(now / 1000);
                break;
            case "2":
                serverTime = format("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"), now);
                break;
            case "3":
                serverTime = format("yyyyMMddHHmmss", zone, now);
                break;
            default:
                serverTime = String.valueOf(now);
        }
        return new JSONObject().put("serverTime", serverTime).put("absoluteTime", format("yyyy-MM-dd'T'HH:mm:ssXXX", zone, now))
                .put("unixTimestamp", now / 1000);
    }

    /** Channels of the live005/live007 filters (categoryID, channelID, channelName, programName), sorted. */
    private List<JSONObject> channels(Map<String, String> p) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list(live.getJSONArray("channels"))) {
            String category = p.get("categoryID");
            // The category test looks for the quoted id in the array's JSON text, so it matches
            // only ids stored as strings.
            if ((isEmpty(category) || c.getJSONArray("categoryIds").toString().contains("\"" + category + "\""))
                    && equal(c, "channelID", p.get("channelID")) && contains(c, "channelName", p.get("channelName"))
                    && (isEmpty(p.get("programName"))
                    || currentEpg(c).getString("currentProgramName").contains(p.get("programName")))) {
                out.add(c);
            }
        }
        switch (p.getOrDefault("sortType", "0")) {
            case "1":
                out.sort(Comparator.comparingDouble((JSONObject c) -> c.optDouble("rank", 0)).reversed());
                break;
            case "2":
                out.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("programNumber")));
                break;
            default:
                out.sort(Comparator.comparing((JSONObject c) -> c.optString("channelName")));
        }
        return out;
    }

    /** The channel's daily schedule laid out over the days from..to, entries that overlap that range. */
    private List<JSONObject> epgs(JSONObject channel, long from, long to) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        Calendar day = Calendar.getInstance(zone);
        day.setTimeInMillis(from);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JSONArray schedule = live.getJSONObject("epg").getJSONArray(channel.getString("channelID"));
        // Starts at midnight of from's day in the portal zone; from 23:30 with to = from + DAY
        // walks two days, today's and tomorrow's entries.
        for (long d = day.getTimeInMillis(); d < to; d += DAY) {
            for (JSONObject e : list(schedule)) {
                // hms gives an offset from midnight, so an entry ending 240000 ends at the next
                // midnight.
                long start = d + hms(e.getString("start"));
                long end = d + hms(e.getString("end"));
                if (end > from && start < to) {
                    String epgId = e.getString("epgID") + "-" + format("yyyyMMdd", zone, d);
                    JSONObject epg = new JSONObject().put("epgID", epgId)
                            .put("epgName", e.getString("epgName")).put("channelName", channel.getString("channelName"))
                            .put("serviceID", channel.optString("serviceID")).put("tsID", channel.optString("tsID"))
                            .put("networkID", channel.optString("networkID"))
                            .put("startTime", format("yyyyMMddHHmmss", zone, start))
                            .put("endTime", format("yyyyMMddHHmmss", zone, end));
                    // An ended programme can be played back: its recording, at resolution id 1.
                    if (end <= now()) {
                        epg.put("historyUrl", new JSONArray().put(new JSONObject().put("1",
                                "http://127.0.0.1:" + getPort() + "/media/" + epgId + ".m3u8")));
                    }
                    out.add(epg);
                }
            }
        }
        return out;
    }

    private JSONObject currentEpg(JSONObject channel) throws JSONException {
        long now = now();
        List<JSONObject> around = epgs(channel, now, now + DAY);
        // The first entry overlapping now is the current one; with a single entry, next repeats
        // it.
        JSONObject current = around.get(0);
        JSONObject next = around.size() > 1 ? around.get(1) : current;
        return new JSONObject().put("channelID", channel.getString("channelID"))
                .put("currentProgramName", current.getString("epgName"))
                .put("currentStartTime", current.getString("startTime")).put("currentEndTime", current.getString("endTime"))
                .put("nextProgramName", next.getString("epgName"))
                .put("nextStartTime", next.getString("startTime")).put("nextEndTime", next.getString("endTime"))
                .put("liveRealImg", channel.optString("liveRealImage"));
    }

    /** A program as listed: without its items. */
    private static JSONObject program(JSONObject v) throws JSONException {
        JSONObject copy = new JSONObject(v.toString());
        copy.remove("items");
        return copy;
    }

    /** Positions start..end, both counted from 0 and included; a missing bound is open. */
    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        String startValue = p.get("start");
        String endValue = p.get("end");
        int start = isEmpty(startValue) ? 0 : Math.max(0, Integer.parseInt(startValue));
        // Example: 4 items, start=2, end=9 gives end 3 and items 2 and 3; start=5 is past end and
        // gives an empty list.
        int end = isEmpty(endValue) ? all.size() - 1 : Math.min(Integer.parseInt(endValue), all.size() - 1);
        return start > end ? new ArrayList<>() : all.subList(start, end + 1);
    }

    // ---------------------------------------------------------------- AAA

    private JSONObject aaa(String api, Map<String, String> p) throws JSONException {
        JSONObject refused = checkSigned(api, p);
        if (refused != null) {
            return refused;
        }
        String name = p.get("user");
        switch (api) {
            case "aaa_usr_usr001": {
                JSONObject u = name == null ? null : users.get(name);
                if (u == null) {
                    return fail(2001, "用户不存在");
                }
                if (!u.getString("digest").equals(sentDigest(p))) {
                    return fail(2002, "密码错误");
                }
                String token = token();
                sessions.put(token, name);
                return ok(new JSONObject().put("userName", name).put("userCode", u.getString("userCode"))
                        .put("AAAtoken", token).put("businessToken", "b" + token).put("DRMtoken", "d" + token));
            }
            case "aaa_usr_usr002": {
                if (isEmpty(name) || isEmpty(p.get("password"))) {
                    return fail(2005, "信息填写不完整");
                }
                // The code is U plus 2000 + the user count before adding, so with three users the
                // new one gets U2003.
                JSONObject u = new JSONObject().put("digest", sentDigest(p)).put("userCode", "U" + (2000 + users.size()))
                        .put("acl", userData.getInt("registerAcl"));
                // putIfAbsent checks and adds in one step, so two registrations of one name cannot
                // both succeed.
                if (users.putIfAbsent(name, u) != null) {
                    return fail(2003, "用户已存在");
                }
                return ok(new JSONObject().put("userName", name).put("userCode", u.getString("userCode")));
            }
            case "aaa_usr_usr003": {
                String user = p.get("puser");
                if (user == null || !user.equals(sessions.get(p.get("ptoken")))) {
                    return fail(2004, "用户未登录");
                }
                // Only the token named by ptoken is removed; other sign-ins of the same user stay
                // valid.
                sessions.remove(p.get("ptoken"));
                return ok(new JSONObject().put("userName", user));
            }
            case "aaa_aut_aut002":
                return authorize(p);
            default:
                return null;
        }
    }

    /** The password as digest: sent digested when protected=1, else digested here. */
    private static String sentDigest(Map<String, String> p) {
        String password = p.getOrDefault("password", "");
        return "1".equals(p.get("protected")) ? password : digestPassword(password);
    }

    /** Play authorisation: an authResult URL whose query carries a (ACL), t, pd, errorcode and the play keys. */
    private JSONObject authorize(Map<String, String> p) throws JSONException {
        lastAuth = p;
        String user = p.getOrDefault("u", "");
        int acl;
        if ("freeuser".equals(user)) {
            acl = userData.getInt("freeuserAcl");
        } else if (user.equals(sessions.get(p.get("t")))) {
            acl = users.get(user).getInt("acl");
        } else {
            return fail(3001, "鉴权失败：token无效");
        }
        // The player sends a channel as cid (live, playback) and an episode as pid (VOD).
        String pid = isEmpty(p.get("pid")) ? p.get("cid") : p.get("pid");
        if (!playable(pid)) {
            return fail(3002, "节目不存在: " + pid);
        }
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + getPort() + "/aaa/play?errorcode=0");
        Map<String, String> query = new LinkedHashMap<>();
        query.put("a", String.valueOf(acl));
        // The reply's t is a fresh random token, not the caller's; empty values are left out of
        // the URL.
        query.put("t", token());
        query.put("pd", String.valueOf(userData.getInt("previewSeconds")));
        for (String key : Arrays.asList("u", "p", "pid", "cid", "l", "d", "ot")) {
            query.put(key, p.get(key));
        }
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!isEmpty(e.getValue())) {
                url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return ok(new JSONObject().put("authResult", url.toString()));
    }

    /** A channel, program or program item (episode) of that id. */
    private boolean playable(String id) throws JSONException {
        if (find(live.getJSONArray("channels"), "channelID", id) != null
                || find(vod.getJSONArray("programs"), "programID", id) != null) {
            return true;
        }
        for (JSONObject program : list(vod.getJSONArray("programs"))) {
            if (find(program.getJSONArray("items"), "movieAssertID", id) != null) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- OSMS

    /** Flat OSMS replies; a reply with "code" is sent with that HTTP status. */
    private JSONObject osms(String api, HttpExchange ex) throws Exception {
        if ("servertimestamp".equals(api)) {
            return new JSONObject().put("timestamp", now() / 1000);
        }
        if (!"omcaccesskey".equals(api)) {
            return null;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        if (auth == null || !auth.startsWith("OSMS ") || auth.indexOf(':') < 0 || agent == null || agent.indexOf('(') < 0) {
            return new JSONObject().put("code", 401).put("message", "缺少签名");
        }
        // The appId sits between "OSMS " and the first colon, e.g. "OSMS app1:sig" gives app1.
        String appId = auth.substring(5, auth.indexOf(':'));
        JSONObject app = find(osms.getJSONArray("apps"), "appId", appId);
        if (app == null) {
            return new JSONObject().put("code", 401).put("message", "appId无效");
        }
        String key = app.getString("appKey");
        // The platform is the text from the first '(' to the next ';' in the User-Agent; without a
        // ';' the substring throws and handle answers 500.
        String platform = agent.substring(agent.indexOf('(') + 1, agent.indexOf(';', agent.indexOf('(')));
        String device = ex.getRequestHeaders().getFirst("x-omc-deviceid");
        String ptn = ex.getRequestHeaders().getFirst("x-omc-ptn");
        String version = ex.getRequestHeaders().getFirst("x-omc-sdkversion");
        String signed = appId + key + platform + device + ex.getRequestHeaders().getFirst("x-omc-timestamp")
                + ex.getRequestHeaders().getFirst("x-omc-nonce") + version + ptn;
        if (!base64(hmacSha1(app.getString("packageName"), key)).equals(ptn)
                || !auth.equals("OSMS " + appId + ":" + base64(hmacSha1(signed, key)))) {
            return new JSONObject().put("code", 403).put("message", "签名校验失败");
        }
        // SHA-1 gives 20 bytes; copyOf keeps the first 16 as an AES-128 key.
        byte[] aesKey = Arrays.copyOf(digest("SHA-1", (appId + key + platform + device + ptn + "U1VNQVZJU0" + "RFZUMTRJT1")
                .getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] encrypted = cipher.doFinal(app.getString("accessKey").getBytes(StandardCharsets.UTF_8));
        String latest = osms.getString("latestSdkVersion");
        return new JSONObject().put("authorizationInfo", "OSMS " + appId)
                .put("authorizationExpire", now() / 1000 + osms.getLong("expireSeconds"))
                .put("omcAccessKeyEncrypt", base64(encrypted))
                .put("SDKVersionStatus", latest.equals(version) ? "0" : "1").put("SDKVersionInfo", latest);
    }

    // ---------------------------------------------------------------- interaction relay and file server

    /**
     * /inter/box/register (a box's HttpServer: cardno and port; the address is the request's),
     * /inter/mobile/match, msg and unmatch (the phone's body relayed to the card's box, whose answer
     * is returned; match adds the key it issues, msg and unmatch check the hmac
     * SHA1(key + timestamp + message)), /file/media/find and /file/media/upload (multipart parts
     * stored by their SHA-1). Replies {"result":"success",...} or {"result":"failed","errcode",...}.
     */
    private void inter(HttpExchange ex, String path) throws Exception {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String card = q.get("cardno");
        // Only the upload body is multipart; every other route here parses its body as JSON, and a
        // non-JSON body ends in a 500 from handle.
        JSONObject json = path.equals("/file/media/upload") ? null : new JSONObject(new String(body, StandardCharsets.UTF_8));
        String box = card == null ? null : boxes.get(card);
        // Keys are per card and phone, so one box can be matched to several phones, each with its
        // own key.
        String pair = card + "/" + (json == null ? "" : json.optString("deviceid"));
        JSONObject reply;
        switch (path) {
            case "/inter/box/register":
                boxes.put(card, ex.getRemoteAddress().getAddress().getHostAddress() + ":" + q.get("port"));
                reply = interOk();
                break;
            case "/inter/mobile/match":
                reply = box == null ? interFail(42002, "卡号未登记") : relay(box, body);
                // A key is issued only when the box answered success, and it is added to the box's
                // reply before that reply goes to the phone.
                if ("success".equals(reply.optString("result"))) {
                    String key = token();
                    keys.put(pair, key);
                    reply.put("key", key);
                }
                break;
            case "/inter/mobile/msg":
            case "/inter/mobile/unmatch": {
                String key = keys.get(pair);
                String signed = key + json.optString("timestamp") + json.optString("message");
                if (key == null) {
                    reply = interFail(42001, "设备未匹配");
                } else if (!hex(digest("SHA-1", signed.getBytes(StandardCharsets.UTF_8))).equals(json.optString("hmac"))) {
                    reply = interFail(40004, "hmac校验失败");
                } else if (path.endsWith("unmatch")) {
                    // The key is removed before the box is told, and the box's answer is ignored:
                    // the phone gets success either way.
                    keys.remove(pair);
                    if (box != null) {
                        relay(box, body);
                    }
                    reply = interOk();
                } else {
                    reply = box == null ? interFail(42003, "机顶盒不在线") : relay(box, body);
                }
                break;
            }
            case "/file/media/find": {
                JSONArray found = new JSONArray();
                for (JSONObject m : list(json.optJSONArray("media") == null ? new JSONArray() : json.getJSONArray("media"))) {
                    found.put(new JSONObject().put("id", m.optString("id")).put("exist", files.containsKey(m.optString("hash"))));
                }
                reply = interOk().put("media", found);
                break;
            }
            case "/file/media/upload": {
                reply = interOk();
                for (Map.Entry<String, byte[]> part : multipart(ex.getRequestHeaders().getFirst("Content-Type"), body).entrySet()) {
                    String hash = hex(digest("SHA-1", part.getValue()));
                    files.put(hash, part.getValue());
                    reply.put(part.getKey(), hash);
                }
                // The upload must carry a part named media; a hash query parameter, when given,
                // must equal that part's SHA-1.
                if (!reply.has("media") || (q.containsKey("hash") && !q.get("hash").equals(reply.getString("media")))) {
                    reply = interFail(40005, "文件与hash不符");
                }
                break;
            }
            default:
                send(ex, 404, "text/plain", "no such route: " + path + "\n");
                return;
        }
        send(ex, 200, "application/json", reply.toString());
    }

    /** The parameters of the last play authorisation asked for. */
    public Map<String, String> getLastAuth() {
        return lastAuth;
    }

    /** Whether a box has registered this card number. */
    public boolean hasBox(String card) {
        return boxes.containsKey(card);
    }

    /** Posts the phone's body to a box's HttpServer (host:port) and returns its answer. */
    private static JSONObject relay(String box, byte[] body) throws JSONException {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + box + "/").openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(30000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return interFail(42003, "机顶盒不在线");
        }
    }

    /** Form field name -> content of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char and back, so binary parts survive the split
        // unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > name && name >= 0) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static JSONObject interOk() throws JSONException {
        return new JSONObject().put("result", "success");
    }

    private static JSONObject interFail(int code, String message) throws JSONException {
        return new JSONObject().put("result", "failed").put("errcode", code).put("errmsg", message);
    }

    // ---------------------------------------------------------------- reports

    /** Stores a report of a kind report.json lists if no required field is missing or empty; null for other kinds. */
    private JSONObject report(String kind, String body) throws JSONException {
        JSONArray required = report.getJSONObject("required").optJSONArray(kind);
        if (required == null) {
            return null;
        }
        JSONObject stored = new JSONObject(body);
        for (int i = 0; i < required.length(); i++) {
            if (stored.optString(required.getString(i)).isEmpty()) {
                return fail(4001, "缺少字段: " + required.getString(i));
            }
        }
        List<JSONObject> kept = reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
        // Ids count per kind from 1: the second crash report is crash-2.
        stored.put("id", kind + "-" + (kept.size() + 1)).put("receivedTime", now());
        kept.add(stored);
        return ok(stored);
    }

    /** The reports of one kind received so far, oldest first. */
    public List<JSONObject> getReports(String kind) {
        return reports.getOrDefault(kind, Collections.emptyList());
    }

    // ---------------------------------------------------------------- launcher server

    /** The address the data files give for this server; replies name the port it runs on. */
    private static final String DATA_BASE = "http://127.0.0.1:3000";

    /** JSON text with this server's address in place of DATA_BASE (written with or without escaped slashes). */
    private static String rebase(String json, String base) {
        return json.replace(DATA_BASE, base).replace(DATA_BASE.replace("/", "\\/"), base.replace("/", "\\/"));
    }

    /** The launcher server (V3 and the older calls of LauncherApi): answers for the region, device, test mode and advert configCode (the box's advert version, 0 for none) the request names. */
    private JSONObject launcher(String api, Map<String, String> p) throws JSONException {
        String location = p.getOrDefault("locationCode", "");
        String base = "http://127.0.0.1:" + getPort();
        switch (api) {
            case "getLocationCodeV3": {
                String code = launcher.getString("defaultRegion");
                for (JSONObject d : list(launcher.getJSONArray("devices"))) {
                    // No break, so the last device matching cardOutID or mac decides the region.
                    if (d.getString("cardOutID").equals(p.get("cardOutID")) || d.getString("mac").equalsIgnoreCase(p.getOrDefault("mac", ""))) {
                        code = d.getString("regionCode");
                    }
                }
                return ok(find(launcher.getJSONArray("regions"), "regionCode", code));
            }
            case "getLauncherWeather":
            case "getLauncherWeatherV3": {
                JSONObject w = launcher.getJSONObject("weather").optJSONObject(location);
                if (w == null) {
                    return fail(4004, "无此地区天气: " + location);
                }
                return ok(new JSONObject(w.toString()).put("locationcode", location).put("ipAuthority", "127.0.0.1"));
            }
            case "getLauncherRollingSubtitles":
            case "getLauncherRollingSubtitlesV3": {
                JSONObject texts = launcher.getJSONObject("rollingSubtitles");
                JSONArray mine = texts.optJSONArray(location);
                if (mine == null) {
                    mine = texts.getJSONArray(launcher.getString("defaultRegion"));
                }
                JSONArray out = new JSONArray();
                for (int i = 0; i < mine.length(); i++) {
                    out.put(new JSONObject().put("content", mine.getString(i)));
                }
                return ok(new JSONObject().put("rollingSubtitles", out));
            }
            case "getLauncherUpdatePackage":
            case "getTopicUpdatePackage":
            case "getLauncherUpdatePackageV3":
            case "getTopicUpdatePackageV3": {
                boolean topic = api.startsWith("getTopic");
                JSONObject pack = null;
                for (JSONObject l : list(launcher.getJSONArray(topic ? "topics" : "layouts"))) {
                    // a box in test mode (isTest) gets the layout under test
                    if (l.getString("configId").equals(p.get("configId")) && l.optBoolean("test") == "true".equals(p.get("isTest"))
                            && (pack == null || l.optString("uiStyle").equals(p.get("uiStyle")))) {
                        pack = l;
                    }
                }
                if (pack == null) {
                    return fail(4001, "配置不存在: " + p.get("configId"));
                }
                String configuration = rebase(pack.getJSONObject("layout").toString(), base);
                if (!api.endsWith("V3")) {
                    // the older calls: the layout as a file to download (put where the url names), with its md5
                    String path = "/LauncherWeb/package/" + pack.getString("packageName");
                    byte[] file = configuration.getBytes(StandardCharsets.UTF_8);
                    // Written on each call, so the download serves the layout of the latest
                    // request for that packageName.
                    downloads.put(path, file);
                    return ok(new JSONObject().put("configId", pack.getString("configId"))
                            .put("configVersion", pack.getJSONObject("layout").getJSONObject("versionInfo").getInt("configVersion"))
                            .put("url", base + path).put("packageName", pack.getString("packageName"))
                            .put("packageMD5", hex(digest("MD5", file)))
                            .put("checkTime", format("yyyy-MM-dd HH:mm:ss", zone, now())));
                }
                return ok(new JSONObject().put("type", "TOPIC").put("configId", pack.getString("configId"))
                        .put("configVersion", pack.getJSONObject("layout").getJSONObject("versionInfo").getInt("configVersion"))
                        .put("packageName", pack.getString("packageName")).put("configuration", configuration)
                        .put("md5", hex(digest("MD5", configuration.getBytes(StandardCharsets.UTF_8))))
                        .put("checkTime", format("yyyy-MM-dd HH:mm:ss", zone, now())));
            }
            case "getColumnV3": {
                JSONArray columns = launcher.getJSONObject("columns").optJSONArray(p.getOrDefault("dynamicPanelId", ""));
                if (columns == null) {
                    return fail(4002, "动态面板不存在: " + p.get("dynamicPanelId"));
                }
                JSONArray out = new JSONArray();
                for (JSONObject c : list(columns)) {
                    JSONObject column = new JSONObject(c.toString());
                    if (column.has("configuration")) {
                        column.put("configuration", rebase(column.getJSONObject("configuration").toString(), base));
                    }
                    out.put(column);
                }
                // Unlike the other replies, data is an array of columns, not an object.
                return new JSONObject().put("status", 0).put("errorMessage", "").put("data", out);
            }
            case "getAdvertisementsV3": {
                JSONObject adv = launcher.getJSONObject("advertisements").optJSONObject(p.getOrDefault("configCode", ""));
                if (adv == null) {
                    return fail(4001, "广告配置不存在: " + p.get("configCode"));
                }
                adv = new JSONObject(adv.toString());
                adv.remove("files");
                adv.put("packageMD5", hex(digest("MD5", downloads.get(adv.getString("path")))));
                adv.put("url", base + adv.remove("path")).put("ipAuthority", "127.0.0.1")
                        .put("checkTime", format("yyyy-MM-dd HH:mm:ss", zone, now()));
                return ok(adv);
            }
            case "getLauncherUpdateInfo":
            case "getLauncherUpdateInfoV3": {
                JSONObject app = new JSONObject(launcher.getJSONObject("launcherUpdate").toString());
                app.put("packageMD5", hex(digest("MD5", downloads.get(app.getString("path")))));
                return ok(app.put("appUrl", base + app.remove("path")).put("ipAuthority", "127.0.0.1"));
            }
            case "getUiStyleV3": {
                JSONArray styles = launcher.getJSONObject("uiStyles").optJSONArray(location);
                return styles == null ? fail(4004, "无此地区界面风格: " + location) : ok(new JSONObject().put("uiStyles", styles));
            }
            case "getUserInfoV3": {
                JSONObject guest = launcher.getJSONObject("guests").optJSONObject(p.getOrDefault("cardOutID", ""));
                return guest == null ? fail(4003, "无此用户信息: " + p.get("cardOutID")) : ok(guest);
            }
            case "getOpenMusicV3": {
                JSONArray musics = launcher.getJSONObject("musics").optJSONArray(location);
                return musics == null ? fail(4004, "无此地区开机音: " + location) : ok(new JSONObject().put("musics", musics));
            }
            case "getRegionConfigV3": {
                JSONObject all = launcher.getJSONObject("configs");
                String code = p.getOrDefault("configCode", "");
                JSONArray out = new JSONArray();
                for (String key : keys(all)) {
                    if (code.isEmpty() || code.equals(key)) {
                        out.put(new JSONObject().put("locationCode", location).put("configCode", key).put("config", all.getJSONArray(key)));
                    }
                }
                return out.length() == 0 ? fail(4005, "无此参数配置: " + code) : ok(new JSONObject().put("configs", out));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private long now() {
        // clockOffsetSeconds shifts every time this server reports, e.g. 3600 puts it one hour
        // ahead.
        return System.currentTimeMillis() + portal.optLong("clockOffsetSeconds") * 1000;
    }

    private long time(String yyyyMMddHHmmss) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(zone);
        f.setLenient(false);
        return f.parse(yyyyMMddHHmmss).getTime();
    }

    private static String format(String pattern, TimeZone zone, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(zone);
        return f.format(new Date(ms));
    }

    private static long hms(String hhmmss) {
        int v = Integer.parseInt(hhmmss);
        // "063015" gives 6 h, 30 min and 15 s, that is 23415000 ms.
        return ((v / 10000) * 3600L + (v / 100 % 100) * 60L + v % 100) * 1000;
    }

    private String token() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return hex(b);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** An empty filter matches all; else the field must equal it. */
    private static boolean equal(JSONObject o, String key, String filter) {
        return isEmpty(filter) || filter.equals(o.optString(key));
    }

    private static boolean contains(JSONObject o, String key, String filter) {
        return isEmpty(filter) || o.optString(key).contains(filter);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject o : list(array)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(out::add);
        return out;
    }

    private static JSONObject load(String name) throws IOException {
        try (InputStream in = OMCStubServer.class.getResourceAsStream("/stub-data/" + name)) {
            if (in == null) {
                throw new IOException("stub data not on the class path: " + name);
            }
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(name + ": " + e.getMessage(), e);
        }
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = OMCStubServer.class.getResourceAsStream("/stub-data/" + name)) {
            if (in == null) {
                throw new IOException("stub data not on the class path: " + name);
            }
            return in.readAllBytes();
        }
    }

    /** A zip of the named data files (fixed entry times, so its md5 stays the same between starts). */
    private static byte[] zip(String dir, JSONArray names) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length(); i++) {
                ZipEntry entry = new ZipEntry(names.getString(i));
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(bytes(dir + names.getString(i)));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacSha1(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }
}
