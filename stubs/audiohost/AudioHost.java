// Stand-in for the app's audio/version host (http://biblia.example/...): a small file server.
// The app's JVM reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), so
// requests arrive with absolute URLs and only the path is used to find a file under the root.
package audiohost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public final class AudioHost {

    private AudioHost() {
    }

    /**
     * Starts serving the files under root on 127.0.0.1:port (0 = any free port) and
     * returns the started server. All its threads are daemons, so a JVM can exit without stop().
     */
    public static HttpServer start(int port, File root) throws IOException {
        final File base = root.getCanonicalFile();
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, base);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "audiohost");
            t.setDaemon(true);
            return t;
        }));
        // The JDK's dispatcher thread takes its daemon flag from the thread calling start(), so
        // start it from a daemon thread.
        Thread starter = new Thread(server::start, "audiohost-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            server.stop(0);
            throw new IOException("interrupted while starting", e);
        }
        return server;
    }

    private static void handle(HttpExchange exchange, File base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(base, path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (n.endsWith(".json")) {
            return "application/json";
        }
        return "application/octet-stream";
    }
}
