/*
 * Stand-in for the launcher's content servers, which cannot be reached from here: the hosts behind
 * its resource URL arrays (block data, ads, passwords, model/MAC/IP lists, live and entertainment
 * lists, customer service, block downloads), the pictures and APK files they name, the upgrade
 * description, and the public IP lookup (cityjson) of business/IpRestrict.
 * It listens on 127.0.0.1 at the given port and serves the files of a data folder as they are
 * (GET /<path> gives that file, 404 when missing). GET /cityjson answers with the caller's own
 * address, in the text IpRestrict parses. It needs only the JDK:
 *   java -cp target/classes com.garveren.stubs.contentserver.ContentServer [port] [data folder]
 */
package com.garveren.stubs.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer implements HttpHandler {
    private final HttpServer mServer;
    private final File mDataDir;

    private ContentServer(int port, File dataDir) throws IOException {
        mDataDir = dataDir.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this);
    }

    public static ContentServer start(int port, File dataDir) throws IOException {
        ContentServer server = new ContentServer(port, dataDir);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type;
        if ("/cityjson".equals(path)) {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            body = ("var returnCitySN = {\"cip\": \"" + ip + "\"};").getBytes(StandardCharsets.UTF_8);
            type = "text/javascript; charset=utf-8";
        } else {
            File file = new File(mDataDir, path).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(mDataDir.getPath() + File.separator)) {
                body = Files.readAllBytes(file.toPath());
                type = URLConnection.guessContentTypeFromName(file.getName());
            } else {
                status = 404;
                body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dataDir);
        System.out.println("Content server on http://127.0.0.1:" + port + "/ serving " + dataDir);
    }
}
