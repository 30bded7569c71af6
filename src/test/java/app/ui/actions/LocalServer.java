/*
 * A test fixture that starts the JDK's HttpServer on the loopback address and points
 * FbDownloadHelper's resolver and client at it, so the app's requests to any host land on the
 * test's handler. Both start overloads share one setup; the caller gets the server to read its
 * port and to stop it.
 */
package app.ui.actions;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.Executor;

/** A local HTTP server on the loopback address, for tests that let the app go online. */
public class LocalServer {

    /**
     * Starts a server on the loopback address that answers at "/" with the given handler, and makes
     * the app's shared client look up every host as this machine. Callers stop the server.
     */
    public static HttpServer start(HttpHandler handler) throws IOException {
        return start(null, handler);
    }

    /** As {@link #start(HttpHandler)}, running the handler on the given executor (null: the server's own thread). */
    public static HttpServer start(Executor executor, HttpHandler handler) throws IOException {
        // Port 0 lets the system choose a free port, which callers read back with getAddress(); a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", handler);
        server.start();
        FbDownloadHelper.dns = host -> Collections.singletonList(InetAddress.getLoopbackAddress());
        // The helper's client is cleared so that no client built before this resolver was set is
        // used.
        FbDownloadHelper.httpClient = null;
        return server;
    }
}
