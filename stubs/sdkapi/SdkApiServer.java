// Stand-in for the maker's SDK API server, which can't be had: a small HTTP server on this machine.
// It answers the remote config request with the JSON of the file it is given, and takes device
// reports, printing and keeping them. Start: java stubs/sdkapi/SdkApiServer.java CONFIG.json PORT
package sdkapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkApiServer {

    public final HttpServer http;
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public SdkApiServer(int port, Path config) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/member/api/config/v2/info", exchange -> {
            System.out.println("config asked: " + body(exchange));
            answer(exchange, Files.readAllBytes(config));
        });
        http.createContext("/member/api/device/v2/report", exchange -> {
            String report = body(exchange);
            System.out.println("device report: " + report);
            reports.add(report);
            answer(exchange, "{}".getBytes(StandardCharsets.UTF_8));
        });
        http.start();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, byte[] json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    public static void main(String[] args) throws IOException {
        SdkApiServer server = new SdkApiServer(Integer.parseInt(args[1]), Path.of(args[0]));
        System.out.println("SDK API stand-in on http://localhost:" + server.http.getAddress().getPort());
    }
}
