package org.syrotia.bibliasom;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import audiohost.AudioHost;

/**
 * Serves a folder as the app's host (http://biblia.example/) through the host stand-in, and points
 * the JVM's proxy setting at it. Callers stop the returned server.
 */
final class TestHost {
    private TestHost() {
    }

    static HttpServer serve(File root) throws IOException {
        HttpServer host = AudioHost.start(0, root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
        return host;
    }
}
