// Stand-in for the site muzmo.ru: a small HTTP server on 127.0.0.1 that builds the site's track pages
// from the catalogue stubs/muzmo.tsv. The app reaches it through the JVM's proxy settings.
package ru.muzmo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each request's query is decoded into a map, and select picks and orders catalogue rows by path:
 * /new.php sorts newest first, /top sorts by one of three play counts (sort 0 to 2), /genre
 * matches a genre id exactly, and /search matches artist or title without regard to case. render
 * then emits ten rows of the requested page. An unknown path, a bad parameter or a page outside 1
 * to 999999 gives 404.
 */
public final class MuzmoServer {
    static final int PAGE_SIZE = 10;
    // artist, title, genre_id, added, plays_day, plays_week, plays_month, duration
    private final List<String[]> catalogue = new ArrayList<>();
    private final HttpServer server;

    private MuzmoServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/muzmo.tsv"))) {
            if (!line.startsWith("#")) {
                catalogue.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in and points the JVM's HTTP proxy at it. */
    public static MuzmoServer start() throws IOException {
        MuzmoServer muzmo = new MuzmoServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(muzmo.server.getAddress().getPort()));
        return muzmo;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<String[]> tracks = select(exchange.getRequestURI().getPath(), query);
        String page = query.getOrDefault("page", "1");
        boolean found = tracks != null && page.matches("[1-9]\\d{0,5}");
        byte[] body = (found ? render(tracks, Integer.parseInt(page)) : "Not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The listing that a path and its query ask for, or null for a page the site doesn't have. */
    private List<String[]> select(String path, Map<String, String> query) {
        Stream<String[]> all = catalogue.stream();
        String sort = query.get("sort");
        String genre = query.get("genre_id");
        String q = query.get("q");
        if (path.equals("/new.php")) {
            return all.sorted(Comparator.comparing((String[] t) -> t[3]).reversed()).collect(Collectors.toList());
        } else if (path.equals("/top") && sort != null && sort.matches("[012]")) {
            int column = 4 + Integer.parseInt(sort);
            return all.sorted(Comparator.comparingInt((String[] t) -> -Integer.parseInt(t[column]))).collect(Collectors.toList());
        } else if (path.equals("/genre") && genre != null && genre.matches("\\d+")) {
            return all.filter(t -> t[2].equals(genre)).collect(Collectors.toList());
        } else if (path.equals("/search") && q != null) {
            String needle = q.toLowerCase(Locale.ROOT);
            return all.filter(t -> (t[0] + "\n" + t[1]).toLowerCase(Locale.ROOT).contains(needle)).collect(Collectors.toList());
        }
        return null;
    }

    private String render(List<String[]> tracks, int page) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>muzmo.ru</title></head><body><table>\n");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(tracks.size(), page * PAGE_SIZE); i++) {
            String[] t = tracks.get(i);
            html.append("<tr><td class=\"play\" data-file=\"/get/").append(catalogue.indexOf(t) + 1)
                    .append(".mp3\" data-title=\"").append(escape(t[0] + " - " + t[1])).append("\"></td><td>")
                    .append(escape(t[0] + " - " + t[1])).append("</td><td class=\"song-time\"><span><b>")
                    .append(t[7]).append("</b></span></td></tr>\n");
        }
        return html.append("</table></body></html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
