// A stand-in for the school's server, which can't be had here. It answers the app's own URLs
// (https://api.example/..., https://service.example/.../admin/message/bind and the push socket
// wss://service.example:4000) on 127.0.0.1 only, with a certificate made at start, from the data in
// stubs/server/data.json, which it changes in memory for as long as it runs. The JVM finds it through
// jdk.net.hosts.file (stubs/server/hosts) and trusts it through javax.net.ssl.trustStore, which
// start() writes before the app's first request.
package com.dorvomex.kiss.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolServer extends Dispatcher {

    private static final String SWS = "/sws-admin/public/index.php/";
    private static final String KSHOP = "/kshop-admin/public/index.php/";
    private static final String LESSON = "/lesson-admin/public/index.php/";
    /** Keys of a health record by healthitemid 1, 2, 3: temperature, weight (kg x 2), height (cm x 10). */
    private static final String[] ITEMS = {"temp", "weight", "height"};

    private static SchoolServer instance;

    private final File dir = new File(System.getProperty("kiss.stub.dir", "stubs/server"));
    private final MockWebServer https = new MockWebServer();
    private final MockWebServer wss = new MockWebServer();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();  // client_id -> socket
    private final Map<String, String> bound = new ConcurrentHashMap<>();       // client_id -> session_id
    private final AtomicInteger clients = new AtomicInteger();
    private JSONObject db;

    private interface Api {
        Object call(Map<String, String> p, JSONObject session, JSONObject user) throws Exception;
    }

    /** A refusal: answered with this code and message, and data "". */
    private static class Refused extends Exception {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the stand-in once per JVM and returns the running one. */
    public static synchronized SchoolServer start() {
        if (instance == null) {
            try {
                SchoolServer server = new SchoolServer();
                server.listen();
                instance = server;
            } catch (Exception e) {
                throw new IllegalStateException("school server stand-in did not start", e);
            }
        }
        return instance;
    }

    /** Reads data.json again: accounts, sessions, records and messages as they were at start. */
    public synchronized void reset() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
            bound.clear();
            // Health records are dated relative to today, so the chart's default week has data.
            JSONArray health = db.getJSONArray("health");
            for (int i = 0; i < health.length(); i++) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, health.getJSONObject(i).getInt("day"));
                health.getJSONObject(i).put("time", new SimpleDateFormat("yyyy-MM-dd 08:30").format(day.getTime()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends {"type", "data", "msg"} to every socket bound to a live session. */
    public synchronized void push(String type, String data, String msg) {
        try {
            JSONArray sessions = db.getJSONArray("sessions");
            for (int i = 0; i < sessions.length(); i++) {
                if (!sessions.getJSONObject(i).optBoolean("ended")) {
                    send(sessions.getJSONObject(i).getString("session_id"), type, data, msg);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A teacher's new health record for the child (temperature 38), then the "physical" push. */
    public synchronized void pushPhysical(String studentid) {
        try {
            List<JSONObject> records = select("health", "studentid", studentid);
            JSONObject record = copy(records.get(records.size() - 1)).put("temp", 38)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            db.getJSONArray("health").put(record);
            push("physical", new JSONObject().put("studentid", studentid).toString(), "有新的体检记录");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in and reads commands from the console. */
    public static void main(String[] args) throws IOException {
        SchoolServer server = start();
        System.out.println("School server stand-in: https://api.example and wss://service.example:4000 on 127.0.0.1");
        System.out.println("Commands: physical <studentid> | push <type> <data> <msg> | reset");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 4);
            try {
                if (w[0].equals("physical") && w.length == 2) {
                    server.pushPhysical(w[1]);
                } else if (w[0].equals("push") && w.length == 4) {
                    server.push(w[1], w[2], w[3]);
                } else if (w[0].equals("reset")) {
                    server.reset();
                } else if (!w[0].isEmpty()) {
                    System.out.println("?");
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
    }

    private SchoolServer() {
        apis.put(SWS + "admin/login/index", (p, s, u) -> login(p));
        apis.put(SWS + "admin/login/reconnect", (p, s, u) -> {
            if (!s.getString("access_token").equals(p.get("access_token"))) {
                throw new Refused("0", "登录已过期，请重新登录");
            }
            return loginData(s, u);
        });
        apis.put(SWS + "admin/login/logout", (p, s, u) -> end(s));
        apis.put(SWS + "oauthlog/login/index", (p, s, u) -> oauth(p, s, u));
        apis.put(SWS + "admin/message/bind", (p, s, u) -> {
            bound.put(p.get("clientid"), s.getString("session_id"));
            return "";
        });
        apis.put(SWS + "admin/login/alterpasswd", (p, s, u) -> {
            if (p.get("password").length() < 6) {
                throw new Refused("0", "密码不能少于六位");
            }
            u.put("password", p.get("password"));
            return "";
        });
        apis.put(SWS + "admin/student/read", (p, s, u) -> new JSONArray(children(u)));
        apis.put(SWS + "admin/stugrow/readwithdate", (p, s, u) -> healthBlock(p.get("studentid")));
        apis.put(SWS + "admin/stugrow/read", (p, s, u) -> healthItem(p));
        apis.put(SWS + "cutebaby/babyagree/readofclass", (p, s, u) -> page(select("babypics", "classid", p.get("classid")), p));
        apis.put(SWS + "cutebaby/babyagree/thumb", (p, s, u) -> {
            JSONObject pic = find("babypics", "babypicid", p.get("babypicid"));
            pic.put("thumbnum", String.valueOf(Integer.parseInt(pic.getString("thumbnum")) + 1));
            return new JSONArray(select("babypics", "classid", pic.getString("classid")));
        });
        apis.put(SWS + "open/education/read", (p, s, u) -> db.getJSONArray("homeschool"));
        apis.put(KSHOP + "admin/type/readRecommend", (p, s, u) -> db.getJSONArray("edu"));
        apis.put(KSHOP + "admin/goods/read", (p, s, u) -> {
            JSONObject type = find("edu", "typeid", p.get("typeid"));
            JSONArray goods = type.getJSONArray("goods");
            JSONArray out = new JSONArray();
            for (int i = 0; i < goods.length(); i++) {
                out.put(copy(goods.getJSONObject(i)).put("typeid", type.get("typeid")).put("typename", type.get("typename")));
            }
            return out;
        });
        apis.put(SWS + "admin/message/readParkMsg", (p, s, u) -> db.getJSONArray("notices"));
        apis.put(SWS + "admin/familyship/readaccesscode", (p, s, u) ->
                new JSONObject().put("accesscode", db.getJSONObject("accesscodes").optString(p.get("studentid"))));
        apis.put(SWS + "admin/familyship/update", (p, s, u) -> {
            if (!p.get("accesscode").matches("\\d{4}")) {
                throw new Refused("0", "接送码须为4位数字");
            }
            db.getJSONObject("accesscodes").put(p.get("studentid"), p.get("accesscode"));
            return "";
        });
        apis.put(SWS + "admin/teacher/read", (p, s, u) -> new JSONArray(select("teachers", "classid", of(children(u), "classid"))));
        apis.put(SWS + "admin/message/readMsg", (p, s, u) -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : newestFirst(select("messages", "from", u.getString("number")))) {
                JSONObject teacher = find("teachers", "imuserid", m.getString("touserid"));
                out.put(copy(m).put("tousername", teacher.get("username")).put("headpic", teacher.get("headpic")));
            }
            return out;
        });
        apis.put(SWS + "admin/message/sendMsg", (p, s, u) -> {
            db.getJSONArray("messages").put(new JSONObject().put("from", u.getString("number"))
                    .put("touserid", p.get("touserid")).put("title", p.get("title")).put("content", p.get("content"))
                    .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return "";
        });
        apis.put(SWS + "admin/reasonvlist/read", (p, s, u) -> db.getJSONArray("reasons"));
        apis.put(SWS + "admin/absent/set", (p, s, u) -> {
            if (p.get("end_time").compareTo(p.get("begin_time")) < 0) {  // both yyyy-MM-dd
                throw new Refused("0", "结束时间不能早于开始时间");
            }
            db.getJSONArray("leaves").put(new JSONObject().put("studentid", p.get("studentid")).put("reasonid", p.get("reasonid"))
                    .put("begin_time", p.get("begin_time")).put("end_time", p.get("end_time")).put("other", p.get("other"))
                    .put("ifask", 0));
            return "";
        });
        apis.put(SWS + "admin/absent/read", (p, s, u) -> {
            JSONArray out = new JSONArray();
            for (JSONObject leave : newestFirst(select("leaves", "studentid", of(children(u), "studentid")))) {
                if (out.length() < Integer.parseInt(p.get("limit"))) {
                    out.put(copy(leave).put("reason", find("reasons", "reasonid", leave.getString("reasonid")).get("reason"))
                            .put("username", find("students", "studentid", leave.getString("studentid")).get("username")));
                }
            }
            return out;
        });
        apis.put(SWS + "admin/message/readClassMsg", (p, s, u) -> new JSONArray(select("classmsgs", "classid", of(children(u), "classid"))));
        apis.put(SWS + "admin/message/signClassMsg", (p, s, u) -> {
            find("classmsgs", "classmsgid", p.get("classmsgid")).put("readstate", Integer.parseInt(p.get("readstate")));
            return "";
        });
        apis.put(SWS + "open/lesson/readRecord", (p, s, u) -> page(select("lessons", "studentid", p.get("studentid")), p));
        apis.put(LESSON + "admin/evaluate/save", (p, s, u) -> {
            for (JSONObject lesson : select("lessons", "homeworkid", p.get("homeworkid"))) {
                if (lesson.getString("studentid").equals(p.get("studentid"))) {
                    lesson.put("valid", 1).put("content", p.get("content"));
                }
            }
            return "";
        });
        apis.put(SWS + "admin/studentpark/schoolstatus", (p, s, u) -> {
            JSONObject child = find("students", "studentid", p.get("studentid"));
            JSONArray out = new JSONArray();
            for (JSONObject record : select("park", "studentid", p.get("studentid"))) {
                out.put(copy(record).put("username", child.get("username")).put("headpic", child.get("headpic")));
            }
            return out;
        });
    }

    private void listen() throws Exception {
        reset();
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("School server stand-in CA").build();
        HeldCertificate cert = new HeldCertificate.Builder().signedBy(ca).commonName("api.example")
                .addSubjectAlternativeName("api.example").addSubjectAlternativeName("service.example")
                .addSubjectAlternativeName("localhost").build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("school-server-stand-in", ca.certificate());
        File store = new File(property("javax.net.ssl.trustStore", "target/stub-truststore.p12")).getAbsoluteFile();
        store.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(store)) {
            trust.store(out, property("javax.net.ssl.trustStorePassword", "changeit").toCharArray());
        }
        property("javax.net.ssl.trustStoreType", "PKCS12");

        SSLSocketFactory tls = new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory();
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        https.setDispatcher(this);
        wss.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Client());
            }
        });
        for (MockWebServer server : new MockWebServer[] {https, wss}) {
            server.useHttps(tls, false);
            server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        }
        https.start(loopback, 443);
        wss.start(loopback, 4000);
    }

    private static String property(String key, String otherwise) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, otherwise);
        }
        return System.getProperty(key);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        try {
            if (path.startsWith("/img/") || path.startsWith("/page/")) {
                return file(path);
            }
            Api api = apis.get(path);
            if (api == null) {
                return new MockResponse().setResponseCode(404);
            }
            Map<String, String> p = new HashMap<>();
            for (String pair : request.getBody().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            // The session is the raw cookie header; the kshop and lesson systems take the oauth sessions.
            JSONObject s = session(request.getHeader("cookie"),
                    path.startsWith(KSHOP) ? "edu_baby" : path.startsWith(LESSON) ? "home_school" : "sws");
            if (s == null && !path.equals(SWS + "admin/login/index")) {
                throw path.equals(SWS + "admin/login/reconnect") ? new Refused("0", "登录已过期，请重新登录")
                        : new Refused("-1", "登录已失效，请重新登录");
            }
            return reply("1", api.call(p, s, s == null ? null : find("accounts", "number", s.getString("number"))), "成功");
        } catch (Refused e) {
            return reply(e.code, "", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    private MockResponse reply(String code, Object data, String msg) {
        try {
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(new JSONObject().put("code", code).put("data", data).put("msg", msg).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/page/")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<!DOCTYPE html><html><head>"
                    + "<meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>文章</h1><p>" + name + "</p></body></html>");
        }
        File image = new File(dir, "img/" + name);
        return image.isFile() ? new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Files.readAllBytes(image.toPath()))) : new MockResponse().setResponseCode(404);
    }

    private Object login(Map<String, String> p) throws Exception {
        JSONObject user = find("accounts", "number", p.get("number"));
        if (user == null || !user.getString("password").equals(p.get("password"))) {
            throw new Refused("0", "账号或密码错误");
        }
        // One session per account and machine type: the earlier one ends and its socket is told.
        String machine = String.valueOf(p.get("machine_type"));
        for (JSONObject old : select("sessions", "number", user.getString("number"))) {
            if (old.optString("machine_type").equals(machine) && !old.optBoolean("ended")) {
                end(old);
                send(old.getString("session_id"), "forcelogout", new JSONObject().put("machine_type", machine).toString(),
                        "您的账号已在其他设备登录");
            }
        }
        return loginData(newSession(user, "sws", null).put("machine_type", machine), user);
    }

    private JSONObject loginData(JSONObject s, JSONObject user) throws Exception {
        return new JSONObject().put("session_id", s.get("session_id")).put("access_token", s.get("access_token"))
                .put("flag", user.getInt("flag")).put("userid", user.get("number")).put("username", user.get("username"))
                .put("headpic", user.get("headpic"));
    }

    private JSONArray oauth(Map<String, String> p, JSONObject s, JSONObject user) throws Exception {
        if (!s.getString("access_token").equals(p.get("access_token"))) {
            throw new Refused("0", "授权失败");
        }
        JSONArray out = new JSONArray();
        for (String type : new String[] {"edu_baby", "home_school"}) {
            JSONObject typed = newSession(user, type, s.getString("session_id"));
            out.put(new JSONObject().put("type", type).put("data", new JSONObject().put("data", new JSONObject()
                    .put("session_id", typed.get("session_id")).put("access_token", typed.get("access_token")))));
        }
        return out;
    }

    private JSONObject newSession(JSONObject user, String type, String parent) throws Exception {
        JSONObject s = new JSONObject().put("session_id", UUID.randomUUID().toString().replace("-", ""))
                .put("access_token", UUID.randomUUID().toString().replace("-", "")).put("number", user.get("number"))
                .put("type", type).put("parent", parent == null ? "" : parent);
        db.getJSONArray("sessions").put(s);
        return s;
    }

    /** Ends a session and the oauth sessions given under it. */
    private String end(JSONObject s) throws Exception {
        s.put("ended", true);
        for (JSONObject typed : select("sessions", "parent", s.getString("session_id"))) {
            typed.put("ended", true);
        }
        return "";
    }

    private JSONObject session(String id, String type) throws Exception {
        for (JSONObject s : select("sessions", "session_id", id)) {
            if (s.getString("type").equals(type) && !s.optBoolean("ended")) {
                return s;
            }
        }
        return null;
    }

    private void send(String sessionId, String type, String data, String msg) throws Exception {
        String frame = new JSONObject().put("type", type).put("data", data).put("msg", msg).toString();
        for (Map.Entry<String, String> bind : bound.entrySet()) {
            if (bind.getValue().equals(sessionId) && sockets.containsKey(bind.getKey())) {
                sockets.get(bind.getKey()).send(frame);
            }
        }
    }

    /** The health block: newest record first, each with its items 1-3. */
    private JSONArray healthBlock(String studentid) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject record : newestFirst(select("health", "studentid", studentid))) {
            if (out.length() == 20) {
                break;
            }
            JSONArray data = new JSONArray();
            for (int item = 0; item < ITEMS.length; item++) {
                data.put(new JSONObject().put("healthitemid", item + 1).put("measure", record.getInt(ITEMS[item])));
            }
            out.put(new JSONObject().put("time", record.get("time")).put("data", data));
        }
        return out;
    }

    /** One health item between two days (yyyy-MM-dd, both included), oldest first. */
    private JSONArray healthItem(Map<String, String> p) throws Exception {
        String item = ITEMS[Integer.parseInt(p.get("healthitemid")) - 1];
        JSONArray out = new JSONArray();
        for (JSONObject record : select("health", "studentid", p.get("studentid"))) {
            String day = record.getString("time").substring(0, 10);
            if (day.compareTo(p.get("begintime")) >= 0 && day.compareTo(p.get("endtime")) <= 0) {
                out.put(new JSONObject().put("time", record.get("time")).put("measure", record.getInt(item)));
            }
        }
        return out;
    }

    /** The rows from the "start" offset on, "limit" of them at most. */
    private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
        int start = Math.min(Integer.parseInt(p.get("start")), rows.size());
        return new JSONArray(rows.subList(start, Math.min(start + Integer.parseInt(p.get("limit")), rows.size())));
    }

    private List<JSONObject> children(JSONObject user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = user.getJSONArray("students");
        for (int i = 0; i < ids.length(); i++) {
            out.add(find("students", "studentid", ids.getString(i)));
        }
        return out;
    }

    private static Set<String> of(List<JSONObject> rows, String key) {
        Set<String> out = new HashSet<>();
        for (JSONObject row : rows) {
            out.add(row.optString(key));
        }
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static JSONObject copy(JSONObject row) throws Exception {
        return new JSONObject(row.toString());
    }

    private List<JSONObject> select(String table, String key, Collection<String> values) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (values.contains(rows.getJSONObject(i).optString(key))) {
                out.add(rows.getJSONObject(i));
            }
        }
        return out;
    }

    private List<JSONObject> select(String table, String key, String value) throws Exception {
        return select(table, key, Collections.singleton(value));
    }

    private JSONObject find(String table, String key, String value) throws Exception {
        List<JSONObject> rows = select(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** One push-socket client: gets its client_id on open and is tied to a session by message/bind. */
    private class Client extends WebSocketListener {
        private final String id = "client-" + clients.incrementAndGet();

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(id, webSocket);
            webSocket.send("{\"type\":\"init\",\"client_id\":\"" + id + "\"}");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (text.replace(" ", "").contains("\"type\":\"ping\"")) {
                webSocket.send("{\"type\":\"ping\"}");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            sockets.remove(id);
            bound.remove(id);
        }
    }
}
