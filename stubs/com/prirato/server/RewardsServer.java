// Stand-in for the rewards (PriraTo strategy) service, which can't be had: a small HTTP server on
// this machine's loopback that answers the SDK's JSON POSTs with RewardsService's bookkeeping.
// start() picks a free port and points the setting "prirato.host" at it.
package com.prirato.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RewardsServer {
    private static RewardsServer running;

    public final RewardsService service = new RewardsService();
    private final ServerSocket socket;

    private RewardsServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "rewards-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts the server once per process and sets "prirato.host"; later calls return the same one.
     */
    public static synchronized RewardsServer start() throws IOException {
        if (running == null) {
            running = new RewardsServer();
            System.setProperty("prirato.host", "http://127.0.0.1:" + running.socket.getLocalPort());
        }
        return running;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(client);
                    }
                }, "rewards-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String requestLine = readLine(in);
            int length = 0;
            String header;
            while (!(header = readLine(in)).isEmpty()) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            JSONObject request = new JSONObject(length == 0 ? "{}" : new String(body, 0, read, StandardCharsets.UTF_8));
            String answer = service.handle(path, request).toString();
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            OutputStream os = client.getOutputStream();
            os.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }
}
