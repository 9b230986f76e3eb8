/*
 * Stand-in for the online tracks API, which can't be reached here: a small HTTP server on this
 * machine's loopback that does the API's work for the calls the app makes, over catalogue.json and
 * the files beside it. See README.md.
 *
 *   GET /search/tracks?q=&limit=&offset=     {"collection": [tracks whose title, genre or artist holds q]}
 *   GET /tracks/ID/stream[/progressive]      {"location": the track's file address}
 *   GET /files/NAME                          the file, with its length
 *
 * Start it from the project's root: java stubs/api/tracks/TracksApi.java [port] [catalogue folder]
 */
package tracks;

import com.sun.net.httpserver.HttpExchange;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TracksApi {
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"([^\"]*)\"|[^,\\s}]+)");
    private static final Pattern STREAM = Pattern.compile("/tracks/(\\d+)/stream(/progressive)?");

    private final Path dir;
    private final List<Map<String, String>> tracks = new ArrayList<>();
    private final HttpServer server;

    public TracksApi(Path dir, int port) throws IOException {
        this.dir = dir;
        // The catalogue is a list of flat objects of strings, numbers and booleans.
        Matcher object = OBJECT.matcher(Files.readString(dir.resolve("catalogue.json")));
        // The catalogue is read only once, when the server is built, so edits to catalogue.json
        // take effect only after a restart, unlike the online API's live data.
        while (object.find()) {
            Map<String, String> track = new HashMap<>();
            Matcher field = FIELD.matcher(object.group());
            while (field.find()) {
                track.put(field.group(1), field.group(3) != null ? field.group(3) : field.group(2));
            }
            tracks.add(track);
        }
        // Bound to the loopback address only, so it answers requests from this machine alone,
        // where the online API is reached over the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, as the app's "api_url" setting takes it. */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Reply addresses are built from the request's Host header, so they lead back to this
        // server rather than to the online service.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher stream = STREAM.matcher(path);
        if (path.equals("/search/tracks")) {
            send(exchange, 200, "application/json", search(base, query(exchange)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (stream.matches()) {
            Map<String, String> track = find("id", stream.group(1));
            if (track != null) {
                String reply = "{\"location\": " + quote(base + "/files/" + track.get("file")) + "}";
                send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            if ((find("file", name) != null || find("artwork", name) != null) && Files.isRegularFile(dir.resolve(name))) {
                // Any name not ending in .mp3 goes out as image/png, whatever its real format, and
                // the file is read whole into memory first.
                send(exchange, 200, name.endsWith(".mp3") ? "audio/mpeg" : "image/png", Files.readAllBytes(dir.resolve(name)));
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private String search(String base, Map<String, String> query) {
        String q = query.getOrDefault("q", "").toLowerCase();
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(tracks.size())));
        StringBuilder reply = new StringBuilder("{\"collection\": [");
        int matched = 0;
        for (Map<String, String> track : tracks) {
            String text = (track.get("title") + "\n" + track.get("genre") + "\n" + track.get("artist")).toLowerCase();
            if (!text.contains(q) || matched++ < offset || matched > offset + limit) continue;
            String id = track.get("id");
            String streamUrl = base + "/tracks/" + id + "/stream";
            String transcodings = "true".equals(track.get("transcodings"))
                    ? "{\"url\": " + quote(streamUrl + "/progressive") + "}" : "";
            if (reply.charAt(reply.length() - 1) != '[') reply.append(", ");
            reply.append("{\"id\": ").append(id)
                    .append(", \"title\": ").append(quote(track.get("title")))
                    .append(", \"duration\": ").append(track.get("duration"))
                    .append(", \"likes_count\": ").append(track.get("likes"))
                    .append(", \"artwork_url\": ").append(track.containsKey("artwork") ? quote(base + "/files/" + track.get("artwork")) : "null")
                    .append(", \"user\": {\"last_name\": ").append(quote(track.get("artist"))).append("}")
                    .append(", \"stream_url\": ").append(quote(streamUrl))
                    .append(", \"media\": {\"transcodings\": [").append(transcodings).append("]}}");
        }
        return reply.append("]}").toString();
    }

    private Map<String, String> find(String key, String value) {
        for (Map<String, String> track : tracks) {
            if (value.equals(track.get(key))) return track;
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TracksApi api = new TracksApi(Paths.get(args.length > 1 ? args[1] : "stubs/api/tracks"), port);
        System.out.println("Tracks API stand-in at " + api.address());
    }
}
