/*
 * Stand-in for the game's servers: games.example (levels and their pictures), developer.example
 * (more-games list, leaderboard sign-up) and leaderboard.example / leaderboard-api.example
 * (leaderboard), http on port 80 and https on port 443 of 127.0.0.1. stubs/hosts maps those names
 * here; it answers from stubs/server/game-data.json and keeps the players in memory.
 */
package com.dravorio.advaneture.game.FourPicQuiz.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer implements HttpHandler {

    /** Paths are relative to the project root, the working directory of mvn test and the start command. */
    private static final String DATA_FILE = "stubs/server/game-data.json";
    private static final String KEY_STORE = "target/test-tls/server.p12";
    private static final String PICTURES = "http://games.example/img/";

    private final JsonObject data;
    private final List<Player> players;
    private int lastId;

    /** One row of the leaderboard; field names are the data file's keys. */
    static class Player {
        int lb_auto_id;
        String package_name;
        String lb_username;
        int lb_level;
        String token;
    }

    GameServer(JsonObject data) {
        this.data = data;
        players = new ArrayList<>(Arrays.asList(new Gson().fromJson(data.get("players"), Player[].class)));
        for (Player p : players) {
            lastId = Math.max(lastId, p.lb_auto_id);
        }
    }

    /**
     * Starts the server once per JVM. Robolectric loads this class again in each sandbox, so the
     * mark is a system property. Call it before the first Robolectric test, e.g. in @BeforeClass,
     * so that the JDK's TLS is set up before Robolectric puts Conscrypt first (see below).
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("fourpicquiz.gameserver") != null) {
            return;
        }
        GameServer handler;
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            handler = new GameServer(JsonParser.parseReader(in).getAsJsonObject());
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Called before Robolectric puts Conscrypt first, this is the JDK's TLS: set it up now, as
        // it breaks if it first sets up later. Called after, it is Conscrypt's, which serves too.
        ctx.createSSLEngine();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", handler);
        https.start();
        System.setProperty("fourpicquiz.gameserver", "started");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            form.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject reply;
        if (path.endsWith("/api_onewordfourpic/level_quention")) {
            int page = Integer.parseInt(form.get("page_no"));
            List<Integer> levels = new ArrayList<>();
            for (int n = 10 * page + 1; n <= 10 * page + 10; n++) {
                levels.add(n);
            }
            reply = levels(String.valueOf(page), levels);
            // The page right after the data has an empty list; the pages after that have none.
            if (10 * (page - 1) >= data.getAsJsonArray("answers").size()) {
                reply.remove("level_quention");
            }
        } else if (path.endsWith("/api_onewordfourpic/get_level_data")) {
            // level_id=[{"que_level":"11"}]
            List<Integer> levels = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(form.get("level_id")).getAsJsonArray()) {
                levels.add(Integer.parseInt(e.getAsJsonObject().get("que_level").getAsString()));
            }
            reply = levels(levels.isEmpty() ? "" : String.valueOf((levels.get(0) - 1) / 10), levels);
        } else if (path.startsWith("/img/") && path.endsWith(".png") && !data.getAsJsonArray("missing_pictures").contains(new JsonPrimitive(path.substring(5)))) {
            // The data's missing_pictures fall through to the 404 below.
            send(ex, 200, "image/png", picture(path));
            return;
        } else if (path.endsWith("/c_psdata/get_psdata_new")) {
            JsonObject groups = data.getAsJsonObject("more_games");
            reply = new JsonObject();
            reply.addProperty("status_code", "200");
            reply.add("data", groups.has(form.get("group_id")) ? groups.get(form.get("group_id")) : new JsonArray());
        } else if (path.endsWith("/Api_leaderboard/add_user_level")) {
            reply = addUserLevel(form);
        } else if (path.endsWith("/Api_leaderboard/get_leaderboard_user_list")) {
            reply = new JsonObject();
            reply.addProperty("status_code", 1);
            reply.add("leaderboar_info", board(form.get("package_name")));
        } else {
            send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"status_code":"1","page_no":page,"level_quention":[…]} with those of the levels the data holds. */
    private JsonObject levels(String page, List<Integer> levels) {
        JsonArray answers = data.getAsJsonArray("answers");
        JsonArray list = new JsonArray();
        for (int n : levels) {
            if (n < 1 || n > answers.size()) {
                continue;
            }
            JsonObject q = new JsonObject();
            q.addProperty("que_id", String.valueOf(n));
            q.addProperty("que_level", String.valueOf(n));
            q.addProperty("que_ans", answers.get(n - 1).getAsString());
            for (int k = 1; k <= 4; k++) {
                q.addProperty("que_img" + k, PICTURES + "level" + n + "_" + k + ".png");
            }
            q.addProperty("que_created", data.get("created").getAsString());
            list.add(q);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", "1");
        reply.addProperty("page_no", page);
        reply.add("level_quention", list);
        return reply;
    }

    /**
     * A known token moves that player to the level sent; else a username signs a new player up.
     * With neither, nobody is added and the status is 0.
     */
    private JsonObject addUserLevel(Map<String, String> form) {
        Player player = null;
        for (Player p : players) {
            if (p.token.equals(form.get("token"))) {
                player = p;
            }
        }
        if (player == null && form.get("username") == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status_code", 0);
            return reply;
        }
        if (player == null) {
            player = new Player();
            player.lb_auto_id = ++lastId;
            player.package_name = form.get("package_name");
            player.lb_username = form.get("username");
            player.token = UUID.randomUUID().toString();
            players.add(player);
        }
        player.lb_level = Integer.parseInt(form.get("level"));

        JsonArray board = board(player.package_name);
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", 1);
        reply.addProperty("token", player.token);
        reply.add("leaderboar_info", board);
        for (JsonElement row : board) {
            if (row.getAsJsonObject().get("lb_auto_id").getAsString().equals(String.valueOf(player.lb_auto_id))) {
                reply.add("current_user_rank", row);
            }
        }
        return reply;
    }

    /** The package's players, highest level first (the earlier sign-up first on a tie), ranked from 1. */
    private JsonArray board(String packageName) {
        List<Player> ranked = new ArrayList<>();
        for (Player p : players) {
            if (p.package_name.equals(packageName)) {
                ranked.add(p);
            }
        }
        Collections.sort(ranked, new Comparator<Player>() {
            @Override
            public int compare(Player a, Player b) {
                return a.lb_level != b.lb_level ? b.lb_level - a.lb_level : a.lb_auto_id - b.lb_auto_id;
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            Player p = ranked.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("lb_auto_id", String.valueOf(p.lb_auto_id));
            row.addProperty("lb_username", p.lb_username);
            row.addProperty("lb_level", String.valueOf(p.lb_level));
            row.addProperty("lb_rank", String.valueOf(i + 1));
            list.add(row);
        }
        return list;
    }

    /** A PNG of one colour, taken from the path: e.g. /img/level11_1.png. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return form;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
