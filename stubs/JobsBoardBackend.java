// Stand-in for the job-board backend, which can't be had here: a small HTTP server on this
// machine for the three endpoints that the ad-click tracking posts to. Point the app at it
// with the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
// Run: java stubs/JobsBoardBackend.java [port]   (default 8080)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JobsBoardBackend {
    static final List<Map<String, String>> logs = new ArrayList<>();
    static final Set<Integer> blockedDevices = new HashSet<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/post/add-logs", exchange -> {
            Map<String, String> row = form(exchange);
            int id;
            synchronized (logs) {
                logs.add(row);
                id = logs.size();
            }
            reply(exchange, row, "{\"JOBS_APP\":{\"logs_id\":" + id + "}}");
        });
        server.createContext("/post/blocked-device", exchange -> {
            Map<String, String> device = form(exchange);
            int id = deviceId(device);
            synchronized (blockedDevices) {
                blockedDevices.add(id);
            }
            reply(exchange, device, "{\"JOBS_APP\":{\"devi_id\":" + id + "}}");
        });
        server.createContext("/post/update-device", exchange -> {
            Map<String, String> device = form(exchange);
            reply(exchange, device, "{\"JOBS_APP\":{\"devi_id\":" + deviceId(device) + "}}");
        });
        server.start();
        System.out.println("Jobs board stand-in listening on 127.0.0.1:" + port);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static int deviceId(Map<String, String> device) {
        return Integer.parseInt(device.getOrDefault("devi_id", "0"));
    }

    static void reply(HttpExchange exchange, Map<String, String> fields, String json) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + fields + " -> " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
