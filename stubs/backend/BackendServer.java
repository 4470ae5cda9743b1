// Stand-in for the app's backend (the "mecv-protocol" server), which can't be had: a small server
// on the JDK's HTTP server that keeps its state in memory. It answers POST {base}user, {base}order
// and {base}assist by header.transactionType, takes shippers' orders and other pushes at POST
// {base}push and hands them to the push stand-in, and serves uploaded files at GET {base}files/.
// Start: java backend.BackendServer <port> (loopback only); the base is /mecv-protocol/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BackendServer {
    public static final String BASE_PATH = "/mecv-protocol/";

    private final HttpServer server;
    public final BackendState state;

    /** Listens on the loopback address; port 0 takes a free port. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new BackendState(baseUrl());
        server.createContext(BASE_PATH, this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]));
        backend.start();
        System.out.println("backend listening at " + backend.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the app's ServerUrls.setBaseUrl takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            if ("GET".equals(exchange.getRequestMethod()) && endpoint.startsWith("files/")) {
                byte[] file = state.file(endpoint.substring("files/".length()));
                reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, new byte[0]);
                return;
            }
            JSONObject request = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject answer = "push".equals(endpoint) ? state.push(request) : state.handle(endpoint, request);
            reply(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // No connection is kept: a client must not reuse one after the server has stopped.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
