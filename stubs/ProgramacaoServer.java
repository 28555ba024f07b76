// Stand-in for the provider's programming server (the real one can't be had here).
// GET /aplicativos/go.php/programacao/<id> answers <data>/<id>.json, the app's groups and
// channels as [{"nome":..,"canais":[{"nome":..,"urlStream":..,"urlLogo":..}]}]; 404 for an unknown id.
// Start: java stubs/ProgramacaoServer.java stubs/data 8089
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ProgramacaoServer {

    static final String PATH = "/aplicativos/go.php/programacao/";

    public static HttpServer start(File data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            File file = new File(data, exchange.getRequestURI().getPath().substring(PATH.length()) + ".json");
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Servidor de programação em http://127.0.0.1:" + args[1] + PATH + "<id>");
    }
}
