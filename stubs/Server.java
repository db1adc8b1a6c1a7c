/*
 * Stand-in for the app's server, which can't be had here: a small program on the JDK's own HTTP
 * server, bound to loopback, that computes its answers from the data beside it (server.properties,
 * records.csv, posters/) in the envelope that OkGoUtil reads. Run from the project folder:
 * java stubs/Server.java [port, default 8090]
 */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Server {

    static final Path DIR = Path.of("stubs");
    static final Properties settings = new Properties();
    /** Claimed awards, as board type and the first day of the period claimed. */
    static final Set<String> claimed = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("server.properties"))) {
            settings.load(reader);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getPosterData", ex -> send(ex, ok(posters(ex))));
        server.createContext("/getTop", ex -> send(ex, top(type(ex))));
        server.createContext("/getTopAward", ex -> send(ex, award(type(ex))));
        server.createContext("/posters/", ex -> send(ex, Files.readAllBytes(DIR.resolve(ex.getRequestURI().getPath().substring(1)))));
        server.start();
        System.out.println("Server stand-in on http://127.0.0.1:" + port + "/");
    }

    static String posters(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/posters/";
        try (Stream<Path> files = Files.list(DIR.resolve("posters"))) {
            return files.map(f -> "{\"pic\":\"" + base + f.getFileName() + "\"}").sorted()
                    .collect(Collectors.joining(",", "{\"invitePic\":[", "]}"));
        }
    }

    /** Board of type (0 all, 1 task, 3 game) for this period (0) and the last one (1). */
    static String top(int type) throws IOException {
        return ok("{\"thisWeekGold\":" + rows(ranking(type, 0)) + ",\"lastWeekGold\":" + rows(ranking(type, 1))
                + ",\"topAward\":" + Stream.of(awards()).map(m -> "{\"money\":\"" + m + "\"}").collect(Collectors.joining(",", "[", "]"))
                + ",\"haveGold\":" + settings.getProperty("haveGold") + ",\"topGold\":" + (canClaim(type) ? 1 : 0) + "}");
    }

    static String award(int type) throws IOException {
        if (claimed.contains(claimKey(type))) {
            return refuse("奖励已领取");
        }
        if (!canClaim(type)) {
            return refuse("没有可领取的奖励");
        }
        claimed.add(claimKey(type));
        return ok(null);
    }

    static String[] awards() {
        return settings.getProperty("award").split(",");
    }

    /** Whether the signed-in user placed within the award places of the last period and has not claimed. */
    static boolean canClaim(int type) throws IOException {
        List<Map.Entry<String, Integer>> last = ranking(type, 1);
        for (int place = 0; place < last.size() && place < awards().length; place++) {
            if (last.get(place).getKey().equals(settings.getProperty("user"))) {
                return !claimed.contains(claimKey(type));
            }
        }
        return false;
    }

    /** The board and the first day of its last period. */
    static String claimKey(int type) {
        return type + "@" + LocalDate.now().minusDays(type == 3 ? 1 : 7 + sinceMonday());
    }

    static int sinceMonday() {
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    /** Users and the gold they earned on the board in the period (0 this, 1 last), most first. */
    static List<Map.Entry<String, Integer>> ranking(int type, int period) throws IOException {
        Map<String, Integer> gold = new TreeMap<>();
        for (String line : Files.readAllLines(DIR.resolve("records.csv"))) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            int daysAgo = Integer.parseInt(f[2]);
            // A game period is a day; task and overall periods are Monday-to-Sunday weeks.
            int recordPeriod = type == 3 ? daysAgo : (daysAgo - sinceMonday() + 6) / 7;
            boolean onBoard = type == 0 || f[1].equals(type == 1 ? "task" : "game");
            if (onBoard && recordPeriod == period) {
                gold.merge(f[0], Integer.parseInt(f[3]), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(gold.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        return ranked;
    }

    static String rows(List<Map.Entry<String, Integer>> ranked) {
        return ranked.stream().map(e -> "{\"name\":\"" + e.getKey() + "\",\"gold\":" + e.getValue() + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    static String ok(String data) {
        return "{\"code\":200,\"msg\":\"\",\"data\":" + data + "}";
    }

    static String refuse(String msg) {
        return "{\"code\":400,\"msg\":\"" + msg + "\",\"data\":null}";
    }

    /** The board type of the posted form. */
    static int type(HttpExchange ex) throws IOException {
        return Integer.parseInt(new String(ex.getRequestBody().readAllBytes(), UTF_8).replaceAll(".*type=(\\d+).*", "$1"));
    }

    static void send(HttpExchange ex, String json) throws IOException {
        send(ex, json.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
