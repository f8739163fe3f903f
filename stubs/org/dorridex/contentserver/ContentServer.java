// Stand-in for the app's online content servers (GIF, message, sticker, frame and PIP catalogues
// and their pictures), which can't be had: a small HTTP server on 127.0.0.1 that serves the files
// of the folder stubs/content (relative to the working directory, the project root). It runs on
// the JVM next to the app (not inside it): java -cp target/classes
// org.dorridex.contentserver.ContentServer [port]; tests call start(port) and stop().
package org.dorridex.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ContentServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String FOLDER = "stubs/content";

    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving FOLDER on 127.0.0.1:port and returns the running server. */
    public static ContentServer start(int port) throws IOException {
        final File root = new File(FOLDER).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                    boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
                    if (!inside || !file.isFile() || !"GET".equals(exchange.getRequestMethod())) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                    exchange.sendResponseHeaders(200, file.length());
                    InputStream in = new FileInputStream(file);
                    OutputStream out = exchange.getResponseBody();
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return new ContentServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Serving " + new File(FOLDER).getCanonicalPath() + " on http://127.0.0.1:" + port + "/");
    }
}
