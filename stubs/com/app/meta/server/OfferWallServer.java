// Stand-in for the offer-wall server of the Meta SDK, which can't be had: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) at the port of "server_url" in the app's settings file
// src/main/assets/metasdk_service.txt. It serves the calls the SDK makes (users, assets, offer-wall
// pages, advertiser detail, wall status, offer records, offer finish, events, tracking URLs, fraud
// fingerprints) from OfferWallService, which keeps its state in memory, seeded from
// offerwall_data.json beside this file.
package com.app.meta.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class OfferWallServer {
    public static final String SETTINGS_FILE = "src/main/assets/metasdk_service.txt";
    public static final String DATA_FILE = "stubs/com/app/meta/server/offerwall_data.json";

    private static OfferWallServer running;

    public final OfferWallService service;
    public final String baseUrl;
    private final HttpServer server;

    private OfferWallServer(int port, String data) throws IOException, JSONException {
        baseUrl = "http://127.0.0.1:" + port + "/";
        service = new OfferWallService(new JSONObject(data), baseUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "offerwall-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        SceneRoutes.register(server);
        // Started from a daemon thread so that the server's dispatcher thread is a daemon too and
        // never keeps a finished run alive.
        Thread starter = new Thread(server::start, "offerwall-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the server once per process at the port of the settings file's server_url; later
     * calls return the same server.
     */
    public static synchronized OfferWallServer start() throws IOException, JSONException {
        if (running == null) {
            String settings = read(System.getProperty("metasdk.settings", SETTINGS_FILE));
            URI uri = URI.create(new JSONObject(settings).getString("server_url"));
            running = new OfferWallServer(uri.getPort(), read(System.getProperty("offerwall.data", DATA_FILE)));
        }
        return running;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        String location = null;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/track/")) {
                String query = exchange.getRequestURI().getQuery();
                location = service.track(path, query);
                status = location != null ? 302 : 200;
                answer = "";
            } else {
                String body = readBody(exchange.getRequestBody());
                JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
                answer = service.handle(path, exchange.getRequestHeaders().getFirst(OfferWallService.USER_HEADER), request).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = "{\"code\":5000,\"message\":\"" + e + "\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
        exchange.close();
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
