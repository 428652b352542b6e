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
     * Starts serving GET and HEAD of files under root on 127.0.0.1:port (0 = any free port) and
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
        String method = exchange.getRequestMethod();
        boolean head = "HEAD".equalsIgnoreCase(method);
        if (!head && !"GET".equalsIgnoreCase(method)) {
            exchange.getResponseHeaders().set("Allow", "GET, HEAD");
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        File file = resolve(base, path);
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long length = file.length();
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
        if (length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    /** Maps the request path to a file under base, or null when it is missing or escapes base. */
    private static File resolve(File base, String path) throws IOException {
        if (path == null || path.contains("..") || path.indexOf('\0') >= 0) {
            return null;
        }
        File file = new File(base, path).getCanonicalFile();
        String b = base.getPath();
        String f = file.getPath();
        if (!f.equals(b) && !f.startsWith(b.endsWith(File.separator) ? b : b + File.separator)) {
            return null;
        }
        return file;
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

    /** Usage: AudioHost PORT FOLDER (PORT 0 = any free port). Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java audiohost.AudioHost PORT FOLDER");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("AudioHost serving " + new File(args[1]).getCanonicalPath()
                + " at http://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + "/");
        Thread.currentThread().join();
    }
}
