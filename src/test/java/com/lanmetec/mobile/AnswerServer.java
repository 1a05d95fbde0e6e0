/*
 * Runs a JDK HTTP server on a port the system picks, and answers every request from one root
 * handler. Tests set bodies by path, can hold answers back with the gate, and read which paths
 * were answered.
 */
package com.lanmetec.mobile;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * A server for the failure cases: answers a path with 200 and the body put for it, any other path
 * with 500, each once the gate is open.
 */
class AnswerServer {
    final Map<String, String> bodies = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * A count of 0 lets requests through at once; a test can swap in a latch with a count to hold
     * answers until it counts down.
     */
    volatile CountDownLatch gate = new CountDownLatch(0);
    private final HttpServer server;

    AnswerServer() throws IOException {
        // Port 0 takes any free port; url reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> {
            // getPath leaves out the query, so "mycollection?user_id=u1" is looked up as
            // "mycollection".
            String path = exchange.getRequestURI().getPath().substring(1);
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String body = bodies.get(path);
            byte[] bytes = (body == null ? "error" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // Recorded only after the body is written, so a path seen here has had its answer
            // sent.
            requests.add(path);
        });
        server.start();
    }

    String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    void stop() {
        server.stop(0);
    }
}
