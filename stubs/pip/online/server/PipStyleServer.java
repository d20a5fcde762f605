/*
 * Stand-in for the PIP style server (https://pip-styles.example/), which cannot be had: serves a
 * folder of style files (stubs/pip-styles) over HTTPS on this machine's loopback.
 */
package pip.online.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;

import loopback.LoopbackHttps;

public class PipStyleServer {

    public static HttpsServer start(final File folder) throws Exception {
        HttpsServer server = LoopbackHttps.create("pip-styles.example");
        server.createContext("/", (HttpExchange exchange) -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            String name = file.getName();
            LoopbackHttps.reply(exchange, found ? 200 : 404, !found ? "text/plain" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".json") ? "application/json" : "text/plain", body);
        });
        server.start();
        return server;
    }

    /** Serves the folder given (stubs/pip-styles by default) until stopped. */
    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/pip-styles"));
        System.out.println("Serving https://pip-styles.example/");
    }
}
