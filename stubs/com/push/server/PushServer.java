// Stand-in for the push server that push/PushHelper names (not reachable here): a small HTTP server on
// loopback, started by a test or a run, that keeps the phone registrations, the uid -> token mappings
// and the push intervals the push client (com.push.googlefcm.PushRegistrar) sends to /tpns. start()
// points the app at it through the system property "push.server".
package com.push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    /** token -> udid of each registered phone */
    public static final Map<String, String> clients = new ConcurrentHashMap<>();
    /** device uid -> tokens of the phones it pushes to */
    public static final Map<String, Set<String>> maps = new ConcurrentHashMap<>();
    /** device uid -> push interval row */
    public static final Map<String, Integer> intervals = new ConcurrentHashMap<>();
    /** the commands received, in order */
    public static final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    /** Starts the server on a free loopback port (state cleared) and returns its address. */
    public static synchronized String start() throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tpns", PushServer::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/tpns?";
        System.setProperty("push.server", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        clients.clear();
        maps.clear();
        intervals.clear();
        commands.clear();
    }

    static void handle(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        String cmd = q.getOrDefault("cmd", ""), token = q.get("token"), uid = q.get("uid");
        boolean ok = token != null && !token.isEmpty() && q.get("appid") != null;
        if (ok) switch (cmd) {
            case "client":
                ok = q.get("udid") != null;
                if (ok) clients.put(token, q.get("udid"));
                break;
            case "mapping":
                if (ok = uid != null) maps.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(token);
                break;
            case "rm_mapping":
                if (ok = uid != null) maps.computeIfPresent(uid, (k, s) -> { s.remove(token); return s.isEmpty() ? null : s; });
                break;
            case "mapsync":
                for (String u : new ArrayList<>(maps.keySet()))
                    maps.computeIfPresent(u, (k, s) -> { s.remove(token); return s.isEmpty() ? null : s; });
                for (String u : q.getOrDefault("map", "").split(","))
                    if (!u.isEmpty()) maps.computeIfAbsent(u, k -> ConcurrentHashMap.newKeySet()).add(token);
                break;
            case "interval":
                try {
                    intervals.put(uid, Integer.parseInt(q.get("interval")));
                } catch (RuntimeException e) {
                    ok = false;
                }
                break;
            default:
                ok = false;
        }
        if (ok) commands.add(cmd);
        byte[] body = (ok ? "OK" : "bad request").getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(ok ? 200 : 400, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
