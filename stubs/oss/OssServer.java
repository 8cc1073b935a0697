/*
 * Keeps each PUT body in memory, keyed by the whole request path, until stop. Any request other
 * than a PUT, or a GET of a stored path, gets a 404 with no body.
 */
package oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small replacement for the Aliyun OSS server (a server that can't be had here): on 127.0.0.1 at
 * the given port, it keeps each object PUT to /bucket/key and serves it back on GET.
 */
public class OssServer implements HttpHandler {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;

    private OssServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static OssServer start(int port) throws IOException {
        return new OssServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (exchange.getRequestMethod().equals("PUT")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            objects.put(path, out.toByteArray());
        } else if (exchange.getRequestMethod().equals("GET") && objects.containsKey(path)) {
            body = objects.get(path);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
