/*
 * StubServer: a stand-in, on 127.0.0.1, for the outside servers the app talks to (JDK only):
 *  - the IPTV panel (Xtream-style player_api.php and xmltv.php, the live/movie/series stream files),
 *  - the remote config (config.json, and the update package it points at),
 *  - the football scores API (ESPN-style soccer scoreboard per league),
 *  - the analytics backend (POST /heartbeat, POST /event) and the crash endpoint (POST /crashes).
 * Every answer is built from the JSON files of its data directory (stubs/data): it filters by
 * category, looks up ids and credentials, makes the programme guide and the match states from the
 * current time, and keeps what is posted to it (GET /received lists it).
 *
 * By hand: java stubs/stubserver/StubServer.java [port=18080] [dataDir=stubs/data] [receivedDir]
 * In a test: HttpServer s = StubServer.start(18080, new File("stubs/data")); ... s.stop(0);
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {

    /** What was posted to /heartbeat, /event and /crashes, by that name, in arrival order. */
    private static final Map<String, List<Object>> RECEIVED = new ConcurrentHashMap<>();
    private static final DateTimeFormatter EPG_TIME = utc("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter XMLTV_TIME = utc("yyyyMMddHHmmss '+0000'");
    private static final DateTimeFormatter ESPN_TIME = utc("yyyy-MM-dd'T'HH:mm'Z'");

    private final int port;
    private final File dataDir;
    private final File receivedDir;

    private StubServer(int port, File dataDir, File receivedDir) {
        this.port = port;
        this.dataDir = dataDir;
        this.receivedDir = receivedDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, data, args.length > 2 ? new File(args[2]) : null);
        System.out.println("StubServer: http://127.0.0.1:" + server.getAddress().getPort() + "/ from " + data);
    }

    /** Starts on 127.0.0.1:port (0 = any free port; the real one is server.getAddress().getPort()). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        return start(port, dataDir, null);
    }

    /** As above; what is posted is also appended to receivedDir/{heartbeat,event,crashes}.jsonl. */
    public static HttpServer start(int port, File dataDir, File receivedDir) throws IOException {
        // Binding to the loopback address keeps the server off other interfaces. The stub keeps
        // the port that was actually bound, so with port 0 the URLs in its answers still name the
        // right port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(server.getAddress().getPort(), dataDir, receivedDir);
        server.createContext("/", stub::handle);
        // Daemon handler threads do not keep a test's JVM running once the test ends.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** What was posted to /heartbeat, /event or /crashes (each: received_at, headers used, body). */
    public static List<Object> received(String kind) {
        return RECEIVED.getOrDefault(kind, List.of());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) {
                // Every POST goes to post, whatever its path, so a POST to /player_api.php arrives
                // as kind "player_api.php" and gets a 404.
                post(ex, path.substring(1));
            } else if (path.equals("/player_api.php")) {
                playerApi(ex, q);
            } else if (path.equals("/xmltv.php")) {
                xmltv(ex, q);
            } else if (path.matches("/(live|movie|series)/[^/]+/[^/]+/[^/]+")) {
                stream(ex, path.split("/"));
            } else if (path.equals("/config.json")) {
                send(ex, 200, "application/json", load("config.json").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/update/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(obj(parse(load("config.json")))));
            } else if (path.startsWith("/apis/site/v2/sports/soccer/")) {
                scoreboard(ex, path.split("/"));
            } else if (path.matches("/images/[^/]+\\.png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals("/received")) {
                json(ex, 200, new TreeMap<>(RECEIVED));
            } else {
                json(ex, 404, map("error", "not found: " + path));
            }
        } catch (Exception e) {
            // Any failure becomes a 500 carrying the exception text, for example a missing data
            // file or a non-numeric limit.
            json(ex, 500, map("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ── IPTV panel ──────────────────────────────────────────────────────────────────────────────

    private void playerApi(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, Object> panel = obj(parse(load("panel.json")));
        Map<String, Object> user = user(panel, q.get("username"), q.get("password"));
        String action = q.get("action");
        // The panel's refusal: no account for these credentials.
        if (user == null) {
            // Without an action the refusal is a 200 with auth 0; with an action it is a 401.
            json(ex, action == null ? 200 : 401, map("user_info", map("auth", 0)));
            return;
        }
        long now = now();
        String status = status(user);
        if (action == null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("username", user.get("username"));
            info.put("password", user.get("password"));
            info.put("message", "");
            info.put("auth", 1);
            info.put("status", status);
            // Expiry and creation dates are recomputed from the current time on every call, so
            // expires_in_days 30 gives now + 2,592,000 seconds.
            info.put("exp_date", String.valueOf(now + num(user.get("expires_in_days")) * 86400));
            info.put("is_trial", "0");
            info.put("active_cons", "0");
            info.put("created_at", String.valueOf(now - num(user.get("created_days_ago")) * 86400));
            info.put("max_connections", user.get("max_connections"));
            info.put("allowed_output_formats", List.of("m3u8", "ts"));
            Map<String, Object> server = new LinkedHashMap<>();
            server.put("url", "127.0.0.1");
            server.put("port", String.valueOf(port));
            server.put("https_port", "");
            server.put("server_protocol", "http");
            server.put("timezone", "UTC");
            server.put("timestamp_now", now);
            server.put("time_now", EPG_TIME.format(Instant.ofEpochSecond(now)));
            json(ex, 200, map("user_info", info, "server_info", server));
            return;
        }
        // An expired account still gets its account info above, but every action is refused with
        // 403.
        if (!status.equals("Active")) {
            json(ex, 403, map("user_info", map("auth", 0, "status", status)));
            return;
        }
        String category = q.get("category_id");
        switch (action) {
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                // substring(4) drops "get_", so get_live_categories reads the panel key
                // live_categories.
                json(ex, 200, panel.get(action.substring(4)));
                break;
            case "get_live_streams":
                json(ex, 200, inCategory(list(panel.get("live_streams")), category));
                break;
            case "get_vod_streams":
                json(ex, 200, without(inCategory(list(panel.get("vod_streams")), category), "plot", "genre", "duration", "releasedate"));
                break;
            case "get_series":
                json(ex, 200, without(inCategory(list(panel.get("series")), category), "seasons"));
                break;
            case "get_vod_info":
                Map<String, Object> movie = find(list(panel.get("vod_streams")), "stream_id", q.get("vod_id"));
                if (movie == null) {
                    json(ex, 404, map("info", List.of(), "movie_data", List.of()));
                } else {
                    Map<String, Object> info = new LinkedHashMap<>(movie);
                    info.put("movie_image", movie.get("stream_icon"));
                    json(ex, 200, map("info", info, "movie_data", without(List.of(movie), "plot", "genre", "duration", "releasedate").get(0)));
                }
                break;
            case "get_series_info":
                Map<String, Object> series = find(list(panel.get("series")), "series_id", q.get("series_id"));
                if (series == null) json(ex, 404, map("info", List.of(), "seasons", List.of(), "episodes", List.of()));
                else json(ex, 200, seriesInfo(series));
                break;
            case "get_short_epg":
                json(ex, 200, map("epg_listings", shortEpg(panel, q.get("stream_id"), q.get("limit"), now)));
                break;
            default:
                json(ex, 400, map("error", "unknown action: " + action));
        }
    }

    private static Map<String, Object> user(Map<String, Object> panel, String name, String pass) {
        for (Object o : list(panel.get("users"))) {
            Map<String, Object> u = obj(o);
            if (u.get("username").equals(name) && u.get("password").equals(pass)) return u;
        }
        return null;
    }

    /** "Active" until the account's expiry (expires_in_days from now), then "Expired". */
    private static String status(Map<String, Object> user) {
        return num(user.get("expires_in_days")) > 0 ? "Active" : "Expired";
    }

    private static List<Map<String, Object>> inCategory(List<Object> items, String categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : items) {
            // Ids are compared as text, so a numeric category_id in the data matches the query
            // string; an absent or empty category keeps every item.
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(String.valueOf(obj(o).get("category_id")))) out.add(obj(o));
        }
        return out;
    }

    private static List<Map<String, Object>> without(List<Map<String, Object>> items, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> copy = new LinkedHashMap<>(item);
            for (String k : keys) copy.remove(k);
            out.add(copy);
        }
        return out;
    }

    private static Map<String, Object> find(List<Object> items, String key, String id) {
        for (Object o : items) if (String.valueOf(obj(o).get(key)).equals(id)) return obj(o);
        return null;
    }

    /** The series' data holds "seasons" as lists of episodes; the panel answers info/seasons/episodes. */
    private static Map<String, Object> seriesInfo(Map<String, Object> series) {
        Map<String, Object> info = new LinkedHashMap<>(series);
        info.remove("seasons");
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        List<Object> data = list(series.get("seasons"));
        // Seasons and episodes are numbered from 1 by their position in the data.
        for (int s = 1; s <= data.size(); s++) {
            List<Object> eps = list(data.get(s - 1));
            seasons.add(map("season_number", s, "name", "Season " + s, "episode_count", String.valueOf(eps.size()),
                    "cover", series.get("cover")));
            List<Object> out = new ArrayList<>();
            for (int e = 1; e <= eps.size(); e++) {
                Map<String, Object> ep = obj(eps.get(e - 1));
                Map<String, Object> episode = new LinkedHashMap<>();
                episode.put("id", ep.get("id"));
                episode.put("episode_num", e);
                episode.put("title", ep.get("title"));
                episode.put("container_extension", ep.get("container_extension"));
                episode.put("season", s);
                episode.put("info", map("duration", ep.get("duration"), "movie_image", series.get("cover"), "plot", ep.get("plot")));
                out.add(episode);
            }
            episodes.put(String.valueOf(s), out);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("seasons", seasons);
        answer.put("info", info);
        answer.put("episodes", episodes);
        return answer;
    }

    /**
     * The channel's programmes around now from its daily schedule (epg.json: per epg_channel_id a
     * list of [UTC "HH:mm", title, description]; each runs until the next one starts), yesterday to
     * tomorrow. Each: start, stop (epoch seconds), title, desc.
     */
    private List<Map<String, Object>> programmes(String epgChannelId, long now) throws IOException {
        List<Object> schedule = list(obj(parse(load("epg.json"))).get(epgChannelId));
        List<Map<String, Object>> out = new ArrayList<>();
        if (schedule == null) return out;
        // floorMod gives the start of the current UTC day, so now = 90,000 gives midnight =
        // 86,400.
        long midnight = now - Math.floorMod(now, 86400);
        for (int day = -1; day <= 1; day++) {
            for (int i = 0; i < schedule.size(); i++) {
                List<Object> slot = list(schedule.get(i));
                boolean last = i == schedule.size() - 1;
                long start = midnight + day * 86400L + minutes(slot.get(0)) * 60;
                // The last slot runs until the first slot's time on the next day. Slots 06:00 and
                // 22:00 give 06:00–22:00, then 22:00 to 06:00 the next day.
                long stop = midnight + (day + (last ? 1 : 0)) * 86400L + minutes(list(schedule.get(last ? 0 : i + 1)).get(0)) * 60;
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("start", start);
                p.put("stop", stop);
                p.put("title", slot.get(1));
                p.put("desc", slot.get(2));
                out.add(p);
            }
        }
        return out;
    }

    /** get_short_epg: the programme on now and the next ones, at most limit (4 if not given). */
    private List<Object> shortEpg(Map<String, Object> panel, String streamId, String limit, long now) throws IOException {
        Map<String, Object> channel = find(list(panel.get("live_streams")), "stream_id", streamId);
        List<Object> out = new ArrayList<>();
        if (channel == null || channel.get("epg_channel_id") == null) return out;
        String epgId = (String) channel.get("epg_channel_id");
        int max = limit == null || limit.isEmpty() ? 4 : Integer.parseInt(limit);
        Base64.Encoder b64 = Base64.getEncoder();
        for (Map<String, Object> p : programmes(epgId, now)) {
            long start = num(p.get("start")), stop = num(p.get("stop"));
            // Finished programmes are dropped and at most max are kept. For a schedule listed in
            // time order, the first one kept is the one on now.
            if (stop <= now || out.size() >= max) continue;
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", streamId + "" + start);
            l.put("epg_id", "1");
            // Title and description are sent as Base64 of their UTF-8 bytes.
            l.put("title", b64.encodeToString(((String) p.get("title")).getBytes(StandardCharsets.UTF_8)));
            l.put("lang", "en");
            l.put("start", EPG_TIME.format(Instant.ofEpochSecond(start)));
            l.put("end", EPG_TIME.format(Instant.ofEpochSecond(stop)));
            l.put("description", b64.encodeToString(((String) p.get("desc")).getBytes(StandardCharsets.UTF_8)));
            l.put("channel_id", epgId);
            l.put("start_timestamp", String.valueOf(start));
            l.put("stop_timestamp", String.valueOf(stop));
            out.add(l);
        }
        return out;
    }

    /** The full guide: every channel first, then their programmes from 3 h ago to 24 h ahead. */
    private void xmltv(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, Object> panel = obj(parse(load("panel.json")));
        Map<String, Object> user = user(panel, q.get("username"), q.get("password"));
        long now = now();
        if (user == null || !status(user).equals("Active")) {
            send(ex, user == null ? 401 : 403, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"StubServer\">\n");
        List<Map<String, Object>> channels = inCategory(list(panel.get("live_streams")), null);
        for (Map<String, Object> c : channels) {
            x.append("  <channel id=\"").append(xml(c.get("epg_channel_id"))).append("\"><display-name>")
                    .append(xml(c.get("name"))).append("</display-name><icon src=\"").append(xml(c.get("stream_icon")))
                    .append("\"/></channel>\n");
        }
        for (Map<String, Object> c : channels) {
            for (Map<String, Object> p : programmes((String) c.get("epg_channel_id"), now)) {
                long start = num(p.get("start")), stop = num(p.get("stop"));
                // This keeps the programmes that overlap the window from 3 hours ago to 24 hours
                // ahead, which lies within the three days that programmes generates.
                if (stop <= now - 3 * 3600 || start >= now + 24 * 3600) continue;
                x.append("  <programme start=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(start)))
                        .append("\" stop=\"").append(XMLTV_TIME.format(Instant.ofEpochSecond(stop)))
                        .append("\" channel=\"").append(xml(c.get("epg_channel_id"))).append("\"><title lang=\"en\">")
                        .append(xml(p.get("title"))).append("</title><desc lang=\"en\">").append(xml(p.get("desc")))
                        .append("</desc></programme>\n");
            }
        }
        x.append("</tv>\n");
        send(ex, 200, "application/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** /live|movie|series/USER/PASS/ID.EXT: a few KB standing for the stream, for known ids only. */
    private void stream(HttpExchange ex, String[] parts) throws IOException {
        Map<String, Object> panel = obj(parse(load("panel.json")));
        Map<String, Object> user = user(panel, parts[2], parts[3]);
        if (user == null || !status(user).equals("Active")) {
            send(ex, user == null ? 401 : 403, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int dot = parts[4].lastIndexOf('.');
        String id = dot < 0 ? parts[4] : parts[4].substring(0, dot);
        // A file name without a dot is served as TS.
        String ext = dot < 0 ? "ts" : parts[4].substring(dot + 1);
        Map<String, Object> item = null;
        if (parts[1].equals("live")) item = find(list(panel.get("live_streams")), "stream_id", id);
        if (parts[1].equals("movie")) item = find(list(panel.get("vod_streams")), "stream_id", id);
        if (parts[1].equals("series")) {
            for (Object s : list(panel.get("series"))) {
                for (Object season : list(obj(s).get("seasons"))) {
                    Map<String, Object> ep = find(list(season), "id", id);
                    // Episode ids are searched in every season of every series, and a later match
                    // replaces an earlier one.
                    if (ep != null) item = ep;
                }
            }
        }
        if (item == null) {
            send(ex, 404, "text/plain", ("no such stream: " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String label = parts[1] + " " + id + " " + (item.containsKey("name") ? item.get("name") : item.get("title"));
        String type = ext.equals("ts") ? "video/mp2t" : ext.equals("mp4") ? "video/mp4" : ext.equals("mkv") ? "video/x-matroska" : "application/octet-stream";
        send(ex, 200, type, media(ext, label));
    }

    /** 32 MPEG-TS packets (188 bytes, sync byte 0x47) carrying the label, behind the container's magic. */
    private static byte[] media(String ext, String label) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (ext.equals("mp4")) out.writeBytes(new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        if (ext.equals("mkv")) out.writeBytes(new byte[] {0x1A, 0x45, (byte) 0xDF, (byte) 0xA3});
        byte[] text = label.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 32; i++) {
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            // The second byte gives PID 0x100. The fourth byte marks a payload-only packet and
            // carries a continuity counter that cycles from 0 to 15. The label is cut to the
            // 184-byte payload.
            packet[1] = 0x01;
            packet[3] = (byte) (0x10 | (i & 0x0F));
            System.arraycopy(text, 0, packet, 4, Math.min(text.length, 184));
            out.writeBytes(packet);
        }
        return out.toByteArray();
    }

    // ── Remote config's update package, placeholder art ──────────────────────────────────────────

    private static byte[] apk(Map<String, Object> config) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(config.get("current_version")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour, the colour taken from the image's name. */
    private static byte[] png(String name) throws IOException {
        // The low 24 bits of the path's hash give the RGB colour, so a path always gets the same
        // colour.
        int rgb = name.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 16; y++) {
                // Each scanline starts with filter type 0 (none), followed by 16 three-byte
                // pixels.
                z.write(0);
                for (int x = 0; x < 16; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        // IHDR sets 16x16, bit depth 8 and colour type 2 (RGB). The compression, filter and
        // interlace bytes stay 0.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        // The CRC covers the chunk type and its data, not the length.
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ── Football scores ──────────────────────────────────────────────────────────────────────────

    /**
     * /apis/site/v2/sports/soccer/{league}/scoreboard. football.json gives per league its matches
     * with the kick-off in minutes from now and the minutes of each side's goals; the state, clock
     * and score are those at the current minute (45 min halves, 15 min half-time).
     */
    private void scoreboard(HttpExchange ex, String[] parts) throws IOException {
        // Only a path of the form /apis/site/v2/sports/soccer/{league}/scoreboard splits into 8
        // parts. Any other path, or a league that football.json lacks, gets a 404.
        Map<String, Object> league = parts.length == 8 && parts[7].equals("scoreboard")
                ? obj(obj(parse(load("football.json"))).get(parts[6])) : null;
        if (league == null) {
            json(ex, 404, map("code", 404, "message", "unknown league"));
            return;
        }
        long nowMin = now() / 60;
        List<Object> events = new ArrayList<>();
        for (Object o : list(league.get("matches"))) {
            Map<String, Object> m = obj(o);
            // kickoff_min is relative to now, so a match's state moves with the clock. kickoff_min
            // -50 gives elapsed 50, which is half-time with the clock at 45'.
            long kickoff = nowMin + num(m.get("kickoff_min"));
            long elapsed = nowMin - kickoff;
            String name, state = "in";
            long minute;
            if (elapsed < 0) { name = "STATUS_SCHEDULED"; state = "pre"; minute = 0; }
            else if (elapsed < 45) { name = "STATUS_FIRST_HALF"; minute = elapsed; }
            else if (elapsed < 60) { name = "STATUS_HALFTIME"; minute = 45; }
            else if (elapsed < 105) { name = "STATUS_SECOND_HALF"; minute = elapsed - 15; }
            else { name = "STATUS_FULL_TIME"; state = "post"; minute = 90; }
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("name", name);
            type.put("state", state);
            type.put("completed", state.equals("post"));
            type.put("shortDetail", state.equals("pre") ? ESPN_TIME.format(Instant.ofEpochSecond(kickoff * 60)) : state.equals("post") ? "FT" : minute + "'");
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("type", type);
            status.put("displayClock", minute + "'");
            // Half-time counts as period 1.
            status.put("period", elapsed < 0 ? 0 : elapsed < 60 ? 1 : 2);
            List<Object> competitors = List.of(competitor("home", m, minute), competitor("away", m, minute));
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("id", m.get("id"));
            event.put("date", ESPN_TIME.format(Instant.ofEpochSecond(kickoff * 60)));
            event.put("name", list(m.get("away")).get(0) + " at " + list(m.get("home")).get(0));
            event.put("competitions", List.of(map("id", m.get("id"), "competitors", competitors, "status", status)));
            events.add(event);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("leagues", List.of(map("id", parts[6], "name", league.get("name"), "abbreviation", league.get("abbreviation"))));
        answer.put("events", events);
        json(ex, 200, answer);
    }

    /** team = [displayName, shortDisplayName, abbreviation]; score = goals up to the match minute. */
    private Map<String, Object> competitor(String side, Map<String, Object> match, long minute) {
        List<Object> team = list(match.get(side));
        int score = 0;
        // A goal counts once the match minute reaches it, so at half-time the goals up to minute
        // 45 are counted.
        for (Object goal : list(match.get(side + "_goals"))) if (num(goal) <= minute) score++;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("displayName", team.get(0));
        t.put("shortDisplayName", team.get(1));
        t.put("abbreviation", team.get(2));
        t.put("logo", "http://127.0.0.1:" + port + "/images/team-" + team.get(2) + ".png");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("homeAway", side);
        c.put("score", String.valueOf(score));
        c.put("team", t);
        return c;
    }

    // ── Analytics and crash reports ──────────────────────────────────────────────────────────────

    private void post(HttpExchange ex, String kind) throws IOException {
        if (!kind.equals("heartbeat") && !kind.equals("event") && !kind.equals("crashes")) {
            json(ex, 404, map("error", "not found: /" + kind));
            return;
        }
        String key = ex.getRequestHeaders().getFirst("X-App-Key");
        // Only crash reports need a non-empty X-App-Key; heartbeats and events are kept with or
        // without one.
        if (kind.equals("crashes") && (key == null || key.isEmpty())) {
            json(ex, 401, map("error", "missing X-App-Key"));
            return;
        }
        Object body;
        try {
            body = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            json(ex, 400, map("error", "body is not JSON"));
            return;
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("received_at", now());
        if (key != null) record.put("app_key", key);
        record.put("body", body);
        // A CopyOnWriteArrayList lets /received write a list out while handler threads append to
        // it.
        List<Object> kept = RECEIVED.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
        kept.add(record);
        if (receivedDir != null) {
            receivedDir.mkdirs();
            Files.writeString(new File(receivedDir, kind + ".jsonl").toPath(), toJson(record) + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        // The crash id is the number of crash reports kept so far, so the first report gets 1.
        if (kind.equals("crashes")) json(ex, 201, map("id", kept.size()));
        else json(ex, 200, map("status", "ok"));
    }

    // ── Plumbing: data files, HTTP answers, a small JSON reader and writer ───────────────────────

    /** A data file's text, with "${PORT}" (quoted) made the port number and ${BASE} this server's URL. */
    private String load(String name) throws IOException {
        // Replacing the placeholder together with its quotes makes it a JSON number: "${PORT}"
        // becomes 18080, unquoted.
        return Files.readString(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)
                .replace("\"${PORT}\"", String.valueOf(port))
                .replace("${BASE}", "http://127.0.0.1:" + port);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static DateTimeFormatter utc(String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC);
    }

    private static long minutes(Object hhmm) {
        String[] p = ((String) hhmm).split(":");
        return Long.parseLong(p[0]) * 60 + Long.parseLong(p[1]);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
        } else {
            // For HttpServer, -1 means no body follows, whereas 0 would select chunked encoding.
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static String xml(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JSON object of key, value, key, value..., in that order. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? null : (List<Object>) o;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    static String toJson(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v);
        }
    }

    static Object parse(String s) {
        int[] at = {0};
        Object v = value(s, at);
        // Anything other than whitespace after the first value is rejected.
        if (skip(s, at) < s.length()) throw new IllegalArgumentException("trailing text at " + at[0]);
        return v;
    }

    private static int skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
        return at[0];
    }

    private static Object value(String s, int[] at) {
        char c = s.charAt(skip(s, at));
        if (c == '{' || c == '[') {
            boolean isMap = c == '{';
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> items = new ArrayList<>();
            at[0]++;
            if (s.charAt(skip(s, at)) != (isMap ? '}' : ']')) {
                do {
                    if (isMap) {
                        String k = (String) value(s, at);
                        if (s.charAt(skip(s, at)) != ':') throw new IllegalArgumentException("':' expected at " + at[0]);
                        at[0]++;
                        map.put(k, value(s, at));
                    } else {
                        items.add(value(s, at));
                    }
                } while (s.charAt(skip(s, at)) == ',' && at[0]++ >= 0);
            }
            if (s.charAt(skip(s, at)) != (isMap ? '}' : ']')) throw new IllegalArgumentException("bad JSON at " + at[0]);
            at[0]++;
            return isMap ? map : items;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            at[0]++;
            while ((c = s.charAt(at[0]++)) != '"') {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(at[0]++);
                if (c == 'u') { b.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16)); at[0] += 4; }
                else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
            }
            return b.toString();
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) at[0]++;
        String n = s.substring(start, at[0]);
        if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
        // Whole numbers become Long and all other numbers become Double; num reads either as a
        // long.
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }
}
