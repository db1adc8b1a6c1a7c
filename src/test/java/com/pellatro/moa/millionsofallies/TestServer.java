/*
 * Runs a loopback HTTP server, started in the static initializer when the class first loads, and
 * writes its address into the moa.host property. WebSite reads that property once when it loads,
 * so TestServer must be touched before any screen starts, as each test's reset does. Tests
 * register answers by path, read the recorded requests, and use waitFor to pump the main looper
 * while OkHttp threads finish.
 */
package com.pellatro.moa.millionsofallies;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The server's answers for the tests, set by each test and served on loopback; the app's base
 * address setting points here before any screen starts.
 */
public class TestServer {

    private static final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /** Requests received, as path?form. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    static {
        try {
            // Port 0 lets the system pick a free port; backlog 0 uses the default.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath();
                // The form body is recorded raw, so a request with an empty map is logged as its
                // path plus a bare question mark.
                requests.add(path + "?" + new String(ex.getRequestBody().readAllBytes(), UTF_8));
                // Every path answers status 200 with a chunked body. An unregistered path gets an
                // empty body, which is not valid JSON.
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(answers.getOrDefault(path, new byte[0]));
                }
            });
            server.start();
            System.setProperty("moa.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() {
        answers.clear();
        requests.clear();
    }

    public static void answer(String path, byte[] body) {
        answers.put(path, body);
    }

    public static void answer(String path, String json) {
        answer(path, json.getBytes(UTF_8));
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
