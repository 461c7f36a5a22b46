/*
 * STAND-IN for the lottery results server, which can't be had here. It answers the app's two
 * requests on this machine, with the made-up draws of draws.txt beside it, read on each request:
 *   GET /?username=...                       every draw:
 *       {"primitiva":[{"data","resultat","reintegro"},...],"euromillones":[{"data","resultat","estrellas"},...]}
 *   GET /checkUpdates.php?date=yyyy-MM-dd&idlot=N
 *       the first draw of lottery N after that date as {"ok":1,"data","resultat","reintegro"|"estrellas"},
 *       else {"ok":0}
 * stubs/hosts points the app's host names at 127.0.0.1. Start it alone (as root, for port 80) with
 *   java stubs/resultsserver/ResultsServer.java [port] [draws file]
 */
package resultsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResultsServer {
    public static final Path DRAWS = Paths.get("stubs", "resultsserver", "draws.txt");

    private ResultsServer() {
    }

    /** Starts answering on 127.0.0.1:port from the draws file; stop it with stop(0). */
    public static HttpServer start(int port, final Path draws) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body;
            try {
                List<String[]> rows = read(draws);
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                body = exchange.getRequestURI().getPath().endsWith("/checkUpdates.php")
                        ? update(rows, query.get("date"), query.get("idlot")) : all(rows);
            } catch (RuntimeException | IOException e) {
                body = "{\"error\":\"" + e + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Each draw: lottery, date, numbers, reintegro or stars; "#" lines and blank lines skipped. */
    private static List<String[]> read(Path draws) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(draws, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.trim().split("\\s+"));
            }
        }
        return rows;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return values;
    }

    private static String draw(String[] row) {
        String extra = row[0].equals("1") ? "reintegro" : "estrellas";
        return "\"data\":\"" + row[1] + "\",\"resultat\":\"" + row[2] + "\",\"" + extra + "\":\"" + row[3] + "\"";
    }

    private static String all(List<String[]> rows) {
        StringBuilder primitiva = new StringBuilder();
        StringBuilder euromillones = new StringBuilder();
        for (String[] row : rows) {
            StringBuilder list = row[0].equals("1") ? primitiva : euromillones;
            list.append(list.length() == 0 ? "" : ",").append('{').append(draw(row)).append('}');
        }
        return "{\"primitiva\":[" + primitiva + "],\"euromillones\":[" + euromillones + "]}";
    }

    private static String update(List<String[]> rows, String date, String lottery) {
        String[] first = null;
        for (String[] row : rows) {
            // yyyy-MM-dd dates sort as text
            if (row[0].equals(lottery) && row[1].compareTo(date) > 0 && (first == null || row[1].compareTo(first[1]) < 0)) {
                first = row;
            }
        }
        return first == null ? "{\"ok\":0}" : "{\"ok\":1," + draw(first) + "}";
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? Paths.get(args[1]) : DRAWS);
        System.out.println("Stand-in results server on 127.0.0.1:" + (args.length > 0 ? args[0] : "80"));
    }
}
