/*
 * Stand-in for the game's API server (ghmsys/api/<name>.php), which can't be had here. It is written
 * from the app's callers only: an HTTP server on 127.0.0.1 that takes the app's form-encoded POSTs
 * and answers one line of JSON {"status":"…","msg":"…","data":…}. Its teams, games and points come
 * from one JSON file with the API's own field names (the system property goal.stub.data, else
 * stubs/game-data.json) and live in memory while it runs.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameApiServer {
    private static final String PATH = "/ghmsys/api/";

    private final HttpServer server;
    private JSONObject data;
    /** TeamGameID of each running game, to the clock time its countdown reaches 0. */
    private final Map<String, Long> endsAt = new HashMap<>();

    private GameApiServer(int port) throws IOException, JSONException {
        reload();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts on the given loopback port, or on a free one for 0. */
    public static GameApiServer start(int port) throws IOException, JSONException {
        return new GameApiServer(port);
    }

    /** The base address the app reads as goal.web.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reads the data file again, dropping every change made since. */
    public synchronized void reload() throws IOException, JSONException {
        String file = System.getProperty("goal.stub.data", "stubs/game-data.json");
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        endsAt.clear();
        for (JSONObject game : games()) {
            if (game.getString("bGameStatus").equals("1")) {
                endsAt.put(game.getString("TeamGameID"), now() + game.getInt("intCountdown") * 1000L);
            }
        }
    }

    /** One game as it stands now, with its points and the tracks posted for it; null if unknown. */
    public synchronized JSONObject game(String teamGameID) throws JSONException {
        for (JSONObject game : games()) {
            if (game.getString("TeamGameID").equals(teamGameID)) {
                return game;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length()).replace(".php", "");
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String reply;
        synchronized (this) {
            try {
                JSONObject answer = answer(name, fields);
                reply = answer == null ? null : answer.toString();
            } catch (JSONException e) {
                reply = "{\"status\":\"0\",\"msg\":\"Bad data\",\"data\":{}}";
            }
        }
        Map<String, String> shown = new LinkedHashMap<>(fields);
        shown.replaceAll((key, value) -> key.equals("strAccessCode") || key.equals("strTeamPassword") ? "***" : value);
        System.out.println("game-api-stub: " + name + " " + shown + " -> " + reply);

        byte[] body = reply == null ? new byte[0] : (reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String name, Map<String, String> f) throws JSONException {
        if (!data.getString("strAccessCode").equals(f.get("strAccessCode"))) {
            return reply("0", "Wrong access code", new JSONObject());
        }
        JSONObject game = game(String.valueOf(f.get("TeamGameID")));
        switch (name) {
            case "login":
                for (JSONObject team : list(data, "teams")) {
                    if (team.getString("strTeamLoginID").equals(f.get("strTeamLoginID"))
                            && team.getString("strTeamPassword").equals(f.get("strTeamPassword"))) {
                        if (!team.getString("Active").equals("1")) {
                            return reply("3", "Team not active", new JSONObject());
                        }
                        if (team.getJSONArray("games").length() == 0) {
                            return reply("4", "Team has no game", new JSONObject());
                        }
                        return reply("1", "OK", new JSONObject().put("TeamID", team.getString("TeamID"))
                                .put("strTeamName", team.getString("strTeamName")));
                    }
                }
                return reply("2", "Wrong login or password", new JSONObject());
            case "getsupportphone":
                return reply("1", "OK", new JSONObject().put("strTel", data.getString("strTel")));
            case "logout":
                return reply(team(f.get("TeamID")) == null ? "0" : "1", "Logout", new JSONObject());
            case "teamgamelist": {
                JSONObject team = team(f.get("TeamID"));
                if (team == null || team.getJSONArray("games").length() == 0) {
                    return reply(team == null ? "0" : "1", "No game", new JSONObject());
                }
                JSONArray rows = new JSONArray();
                for (JSONObject g : list(team, "games")) {
                    rows.put(pick(g, "GameID", "TeamGameID", "strGameName", "bGameStatus", "Active"));
                }
                return reply("1", "OK", rows);
            }
            case "startnewgame": {
                String status = "0";
                if (game != null && game.getString("bGameStatus").equals("0") && running(teamOf(game)) == null) {
                    game.put("bGameStatus", "1");
                    endsAt.put(game.getString("TeamGameID"), now() + game.getInt("intGameDuration") * 1000L);
                    status = "1";
                }
                return reply(status, status.equals("1") ? "Game started" : "Game not started", new JSONObject()
                        .put("strGameName", game == null ? "" : game.getString("strGameName"))
                        .put("TeamGameID", String.valueOf(f.get("TeamGameID"))));
            }
            case "teamgamepointlist": {
                if (game == null) {
                    return reply("0", "Unknown game", new JSONObject());
                }
                JSONArray rows = new JSONArray();
                for (JSONObject point : list(game, "points")) {
                    rows.put(pick(point, "TeamGamePointID", "strGamePointName", "strGamePointClueWord",
                            "strGamePointQRCode", "bGamePointStatus").put("TeamGameID", game.getString("TeamGameID")));
                }
                return reply("1", "OK", rows);
            }
            case "getcountdown":
                if (game == null) {
                    return reply("0", "Unknown game", new JSONObject());
                }
                return reply("1", "OK", new JSONObject().put("intCountdown", secondsLeft(game))
                        .put("intGameDuration", game.getInt("intGameDuration")));
            case "gamepointfinish": {
                JSONObject point = null;
                if (game != null && game.getString("bGameStatus").equals("1")) {
                    for (JSONObject p : list(game, "points")) {
                        if (p.getString("TeamGamePointID").equals(f.get("TeamGamePointID")) && p.getString("bGamePointStatus").equals("1")) {
                            point = p;
                        }
                    }
                }
                if (point == null) {
                    return reply("0", "Point not found", new JSONObject());
                }
                point.put("bGamePointStatus", "0");
                if (!allFound(game)) {
                    return reply("1", "Point found", new JSONObject());
                }
                game.put("bGameStatus", "3");
                return reply("3", "Last point found", new JSONObject());
            }
            case "gameover":
                if (game == null || !game.getString("bGameStatus").equals("1") || secondsLeft(game) > 0) {
                    return reply("0", "Game not over", new JSONObject());
                }
                game.put("bGameStatus", allFound(game) ? "3" : "2");
                return reply(allFound(game) ? "1" : "2", "Game over", new JSONObject());
            case "addteamgametrack": {
                if (game == null || !game.getString("bGameStatus").equals("1")) {
                    return reply("0", "No running game", new JSONObject());
                }
                JSONObject track = pick(new JSONObject(f), "intLatitude", "intLongitude", "bGamePoint", "GamePointID");
                if (!game.has("tracks")) {
                    game.put("tracks", new JSONArray());
                }
                game.getJSONArray("tracks").put(track);
                System.out.println("game-api-stub: track of " + game.getString("TeamGameID") + " " + track);
                return reply("1", "Track added", new JSONObject());
            }
            default:
                return null;
        }
    }

    private static JSONObject reply(String status, String msg, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) {
            to.put(key, from.getString(key));
        }
        return to;
    }

    private static Iterable<JSONObject> list(JSONObject parent, String key) throws JSONException {
        JSONArray array = parent.getJSONArray(key);
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private Iterable<JSONObject> games() throws JSONException {
        List<JSONObject> games = new ArrayList<>();
        for (JSONObject team : list(data, "teams")) {
            for (JSONObject game : list(team, "games")) {
                games.add(game);
            }
        }
        return games;
    }

    private JSONObject team(String teamID) throws JSONException {
        for (JSONObject team : list(data, "teams")) {
            if (team.getString("TeamID").equals(teamID)) {
                return team;
            }
        }
        return null;
    }

    private JSONObject teamOf(JSONObject game) throws JSONException {
        for (JSONObject team : list(data, "teams")) {
            for (JSONObject g : list(team, "games")) {
                if (g == game) {
                    return team;
                }
            }
        }
        return null;
    }

    private static JSONObject running(JSONObject team) throws JSONException {
        for (JSONObject game : list(team, "games")) {
            if (game.getString("bGameStatus").equals("1")) {
                return game;
            }
        }
        return null;
    }

    private static boolean allFound(JSONObject game) throws JSONException {
        for (JSONObject point : list(game, "points")) {
            if (!point.getString("bGamePointStatus").equals("0")) {
                return false;
            }
        }
        return true;
    }

    private int secondsLeft(JSONObject game) throws JSONException {
        Long end = endsAt.get(game.getString("TeamGameID"));
        return end == null ? 0 : (int) Math.max(0, (end - now() + 999) / 1000);
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
