/*
 * Stand-in for the two servers the app talks to in remote/RemoteService, which can't be reached here:
 *   update server: GET  /rs/grayupgrade/mibuttonbaidu  (Version.checkVersion)  and  POST /mibutton/click  (Rank.getRank)
 *   log server:    GET  /v2/user/0/log  (Analyze.uploadData)  and  POST /backyard/v2/user/0/exception/app  (CrashLog.uploadLog)
 * All parameters come in the query; the signature "s" is not checked.
 *
 * Start:  java stubs/server/MiClickServer.java <port> [versions file]
 * and point the app at it with the system property  -Dmiclick.server=http://127.0.0.1:<port>
 * The released versions are read from versions.txt beside this file (or the file given), on every request.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MiClickServer {

    private final HttpServer http;
    private final Path versionsFile;
    /** Each user's last posted click count, by userId. */
    private final Map<String, Long> counts = new LinkedHashMap<>();
    /** Counters received from Analyze.uploadData: t, value, uuid (and the other parameters). */
    public final List<Map<String, String>> counters = Collections.synchronizedList(new ArrayList<>());
    /** Crash reports received from CrashLog.uploadLog, all their parameters. */
    public final List<Map<String, String>> crashes = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(System.getProperty("jdk.launcher.sourcefile", "stubs/server/MiClickServer.java")).getParent();
        Path versions = args.length > 1 ? Paths.get(args[1]) : dir.resolve("versions.txt");
        MiClickServer server = new MiClickServer(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), versions);
        System.out.println("MiClickServer on port " + server.port() + ", versions from " + versions);
    }

    /** Starts serving at once; port 0 picks a free port (see port()). */
    public MiClickServer(InetSocketAddress address, Path versionsFile) throws IOException {
        this.versionsFile = versionsFile;
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        exchange.getRequestBody().readAllBytes();
        String answer;
        if (path.equals("/rs/grayupgrade/mibuttonbaidu") && method.equals("GET")) {
            answer = version(query.get("version"));
        } else if (path.equals("/mibutton/click") && method.equals("POST")) {
            answer = rank(query.get("userId"), query.get("count"));
        } else if (path.equals("/v2/user/0/log") && method.equals("GET")) {
            counters.add(query);
            answer = "{\"code\":0}";
        } else if (path.equals("/backyard/v2/user/0/exception/app") && method.equals("POST")) {
            crashes.add(query);
            answer = "{\"code\":0}";
        } else {
            send(exchange, 404, "{\"code\":404}");
            return;
        }
        System.out.println(method + " " + path + " " + query + " -> " + answer);
        send(exchange, 200, answer);
    }

    /** The newest released version when it is newer than the one asked about, else toVersion "". */
    String version(String asked) throws IOException {
        String[] newest = null;
        for (String line : Files.readAllLines(versionsFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] release = line.split("\\|", 3);
            for (int i = 0; i < release.length; i++) {
                release[i] = release[i].trim();
            }
            if (newest == null || compareVersions(release[0], newest[0]) > 0) {
                newest = release;
            }
        }
        if (newest == null || compareVersions(newest[0], asked == null ? "" : asked) <= 0) {
            return "{\"code\":0,\"data\":{\"toVersion\":\"\"}}";
        }
        return "{\"code\":0,\"data\":{\"toVersion\":" + json(newest[0])
                + ",\"link\":" + json(newest.length > 1 ? newest[1] : "")
                + ",\"description\":" + json(newest.length > 2 ? newest[2] : "") + "}}";
    }

    /** Records the user's count and answers the user's place among all users, 1 for the highest count. */
    public synchronized String rank(String userId, String count) {
        long value;
        try {
            value = Long.parseLong(count);
        } catch (NumberFormatException | NullPointerException e) {
            return "{\"code\":1}";
        }
        if (userId == null || userId.isEmpty()) {
            return "{\"code\":1}";
        }
        counts.put(userId, value);
        return "{\"code\":0,\"data\":" + placeOf(userId) + "}";
    }

    /** 1 plus the number of users with a higher count; 0 for a user never seen. */
    public synchronized int placeOf(String userId) {
        Long own = counts.get(userId);
        if (own == null) {
            return 0;
        }
        int place = 1;
        for (long other : counts.values()) {
            if (other > own) {
                place++;
            }
        }
        return place;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0", y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String json(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
