/*
 * Tests HttpTool against a real com.sun.net.httpserver server bound to a free loopback port. Each
 * test passes a CompletableFuture's complete method as the reply callback, so the asynchronous
 * reply can be awaited with a timeout. A slow or missing callback then fails the test instead of
 * hanging it. The servers that are started are stopped in finally, so a failing assertion does not
 * leave the port bound.
 */
package com.zenneto.mutisdk.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HttpToolTest {

    @Test
    public void postJsonSendsTheBodyAndReadsTheReply() throws Exception {
        // Port 0 lets the system choose a free port; the tests read the actual port back with
        // getAddress().getPort() when they build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The handler echoes the request's Content-Type and body joined by "|", so one
            // assertion checks both the header HttpTool sets and the bytes it sends.
            String reply = exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            CompletableFuture<String> reply = new CompletableFuture<>();
            HttpTool.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", "{\"a\":1}", reply::complete);
            // The expected "application/json|{"a":1}" shows postJson sends Content-Type
            // application/json with the JSON unchanged.
            assertEquals("application/json|{\"a\":1}", reply.get(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nothingListeningGivesEmptyString() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // create already binds the port; reading it and then stopping the server frees it, so the
        // request goes to a port where nothing listens, and the callback is expected to receive ""
        // rather than an exception.
        int port = server.getAddress().getPort();
        server.stop(0);
        CompletableFuture<String> reply = new CompletableFuture<>();
        HttpTool.sendGetRequest("http://127.0.0.1:" + port + "/x", "a=1", null, reply::complete);
        assertEquals("", reply.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void mapToStringJoinsPairs() {
        java.util.LinkedHashMap<String, String> map = new java.util.LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "x y");
        // LinkedHashMap keeps insertion order, so the pairs come out as a then b; the space in "x
        // y" is form-encoded as "+".
        assertEquals("a=1&b=x+y", HttpTool.mapToString(map));
    }
}
