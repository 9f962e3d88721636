// Stand-in for the firmware (OTA) server that util/EventStorage.requestOta asks (not reachable here): a small
// HTTP server on loopback answering GET /ota/GET/i/<thing>/<model name>/<version> with
// {"productmodel":{version, file_checksum, file_size, url, summary}} from the data file firmware.txt beside
// this file, 404 for an unknown device. start() points the app at it (system property ota.server).
package ota;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class OtaServer {
    static HttpServer server;

    /** Starts the server once and sets ota.server to its address, which it returns. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/ota/GET/i/", ex -> {
                String base = "http://127.0.0.1:" + server.getAddress().getPort();
                String[] key = ex.getRequestURI().getPath().substring(11).split("/");
                byte[] body = new byte[0];
                int code = 404;
                try (BufferedReader in = new BufferedReader(new InputStreamReader(OtaServer.class.getResourceAsStream("firmware.txt"), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        String[] f = line.split("\\|");
                        if (line.startsWith("#") || f.length < 7 || key.length != 3) continue;
                        if (f[0].equals(key[0]) && f[1].equals(key[1]) && f[2].equals(key[2])) {
                            JSONObject m = new JSONObject().put("version", f[3]).put("file_checksum", f[4])
                                    .put("file_size", Integer.parseInt(f[5])).put("url", base + "/fw/" + f[6]).put("summary", "");
                            body = new JSONObject().put("productmodel", m).toString().getBytes("UTF-8");
                            code = 200;
                        }
                    }
                } catch (JSONException e) {
                    code = 500;
                }
                ex.getResponseHeaders().set("Content-Type", "application/json");
                ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ota.server", url);
        return url;
    }
}
