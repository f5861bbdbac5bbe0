// Stand-in for the device SDK's server (authentication, device list, result upload), which can't be
// had here. It is a licence server: it refuses every call. Point the SDK at it through the setting
// app.util.ConfigStore.SERVER_PROPERTY.
package com.dortano.multicriteriasdk.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on a free loopback port that answers every request with the SDK's envelope
 * {code, msg, data}: code 10001, "not authorized", no data.
 */
public class SdkServerStandIn {
    public static final int REFUSED = 10001;

    private HttpServer server;

    /** Starts the server and returns its base address, "http://host:port". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read() != -1) {
                    // the request is read and not kept
                }
            }
            byte[] body = ("{\"code\":" + REFUSED + ",\"msg\":\"not authorized\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
