// Stand-in for the app's backend (router and file service): one small HTTP server that answers
// /LYAPPServer/WSDLServices (RouterDataParam JSON -> DataResult JSON) and /TransferService/
// (block upload, Download?guid=) from the records in stubs/backend/data.json. Test scope only.
package com.lorrirex.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String OK = "20010000";
    static final String NOT_LOGGED_IN = "20010001";
    static final String ERROR = "20010999";

    final ObjectMapper mapper = new ObjectMapper();
    /** The tables of data.json (lists of records), plus its single objects (version, bulk rules ...). */
    final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    final Map<String, Map<String, Object>> conf = new HashMap<>();
    /** Files on the file service by guid, and uploads still missing blocks. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[][]> uploads = new HashMap<>();
    /** Login user ids (the login reply's userid) that are logged in. */
    final Set<String> sessions = new HashSet<>();
    int seq;

    private final String dataFile;
    private final HttpServer http;
    private final ExecutorService pool;
    private final BackendFunctions functions = new BackendFunctions(this);

    private BackendServer(String host, int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/LYAPPServer/WSDLServices", this::router);
        http.createContext("/TransferService", this::transfer);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Data file: system property backend.data. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer("127.0.0.1", port, System.getProperty("backend.data", "stubs/backend/data.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads every record from the data file and drops sessions and uploaded files. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        Map<String, Object> root;
        try {
            root = mapper.readValue(new File(dataFile), LinkedHashMap.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        db.clear();
        conf.clear();
        files.clear();
        uploads.clear();
        sessions.clear();
        seq = 1000;
        for (Map.Entry<String, Object> e : root.entrySet()) {
            Object v = BackendFunctions.resolveDates(e.getValue());
            if (v instanceof List) {
                db.put(e.getKey(), (List<Map<String, Object>>) v);
            } else if (v instanceof Map) {
                conf.put(e.getKey(), (Map<String, Object>) v);
            }
        }
        functions.prepare();
        seedFiles();
    }

    /** Logs everybody out (the next request of any user gets 20010001). */
    public synchronized void forgetSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
        BackendServer server = start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getPort()
                + " (router /LYAPPServer/WSDLServices, files /TransferService/), data "
                + System.getProperty("backend.data", "stubs/backend/data.json"));
        Thread.currentThread().join();
    }

    // ---- router -------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void router(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, new byte[0], "text/plain");
            return;
        }
        Map<String, Object> reply;
        try {
            Map<String, Object> env = mapper.readValue(readBody(ex), LinkedHashMap.class);
            reply = answer(env, host(ex));
        } catch (IOException e) {
            reply = reply(ERROR, "请求格式错误", "\"\"");
        }
        send(ex, 200, mapper.writeValueAsBytes(reply), "application/json; charset=UTF-8");
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> answer(Map<String, Object> env, String host) {
        String server = BackendFunctions.s(env.get("serverCode"));
        String code = BackendFunctions.s(env.get("founctionCode"));
        String userId = BackendFunctions.s(env.get("userId"));
        Object p = env.get("params");
        Map<String, Object> params = p instanceof Map ? (Map<String, Object>) p : new HashMap<>();
        BackendFunctions.Fn fn = !server.isEmpty() && code.startsWith(server) ? functions.table.get(code) : null;
        if (fn == null) {
            return reply(ERROR, "未知的功能代码：" + server + "/" + code, "\"\"");
        }
        if (!BackendFunctions.OPEN.contains(code) && !sessions.contains(userId)) {
            return reply(NOT_LOGGED_IN, "用户未登录或登录已过期", "\"\"");
        }
        try {
            Object result = fn.call(new BackendFunctions.Call(params, userId, host));
            return reply(OK, "", mapper.writeValueAsString(result));
        } catch (BackendFunctions.Fail f) {
            return reply(ERROR, f.getMessage(), "\"\"");
        } catch (IOException | RuntimeException e) {
            return reply(ERROR, "请求参数错误：" + e, "\"\"");
        }
    }

    static Map<String, Object> reply(String business, String message, String result) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errorCode", "0000");
        r.put("errorMessage", "");
        r.put("businessErrorCode", business);
        r.put("businessErrorMessage", message);
        r.put("result", result);
        return r;
    }

    // ---- file service -------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private void transfer(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        if ("GET".equals(method) && ex.getRequestURI().getPath().endsWith("/Download")) {
            byte[] bytes;
            synchronized (this) {
                bytes = files.get(query(ex, "guid"));
            }
            if (bytes == null) {
                send(ex, 404, new byte[0], "text/plain");
            } else {
                send(ex, 200, bytes, "application/octet-stream");
            }
        } else if ("POST".equals(method)) {
            Map<String, Object> reply;
            try {
                reply = upload(mapper.readValue(readBody(ex), LinkedHashMap.class));
            } catch (IOException | RuntimeException e) {
                reply = reply(ERROR, "文件数据包错误：" + e, "\"\"");
            }
            send(ex, 200, mapper.writeValueAsBytes(reply), "application/json; charset=UTF-8");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    /** One FileDataParam block; the file is kept under its guid once every block is in. */
    private synchronized Map<String, Object> upload(Map<String, Object> block) throws IOException {
        Map<String, Object> f = new HashMap<>();
        for (Map.Entry<String, Object> e : block.entrySet()) {
            f.put(e.getKey().toLowerCase(), e.getValue());
        }
        String guid = BackendFunctions.s(f.get("guid"));
        int count = Integer.parseInt(BackendFunctions.s(f.get("datapacketcount")));
        int current = Integer.parseInt(BackendFunctions.s(f.get("datapacketcurrent")));
        if (guid.isEmpty() || current < 1 || current > count) {
            return reply(ERROR, "文件数据包错误", "\"\"");
        }
        byte[][] parts = uploads.get(guid);
        if (parts == null || parts.length != count) {
            parts = new byte[count][];
            uploads.put(guid, parts);
        }
        parts[current - 1] = Base64.getMimeDecoder().decode(BackendFunctions.s(f.get("content")));
        boolean complete = true;
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part == null) {
                complete = false;
                break;
            }
            all.write(part);
        }
        if (complete) {
            files.put(guid, all.toByteArray());
            uploads.remove(guid);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("guid", guid);
        result.put("iscomplete", complete ? "1" : "0");
        return reply(OK, "", mapper.writeValueAsString(result));
    }

    /** URL under which the file service hands out a stored file. */
    static String fileUrl(String host, String guid) {
        return "http://" + host + "/TransferService/Download?guid=" + guid;
    }

    // ---- plumbing -----------------------------------------------------------------------------

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null || h.isEmpty() ? "127.0.0.1:" + getPort() : h;
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(name)) {
                    return URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Seeded file content: a base64 PNG image, or TEXT repeated up to SIZE bytes. */
    void seedFiles() {
        for (Map<String, Object> f : new ArrayList<>(db.getOrDefault("files", new ArrayList<>()))) {
            if (f.containsKey("PNG")) {
                files.put(BackendFunctions.s(f.get("GUID")), Base64.getDecoder().decode(BackendFunctions.s(f.get("PNG"))));
                continue;
            }
            byte[] text = BackendFunctions.s(f.get("TEXT")).getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[Integer.parseInt(BackendFunctions.s(f.get("SIZE")))];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = text[i % text.length];
            }
            files.put(BackendFunctions.s(f.get("GUID")), bytes);
        }
    }
}
