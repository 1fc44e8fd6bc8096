/*
 * Stand-in for the radio vendor's servers (the hosts in utils/UrlConstants.kt and the log upload
 * host in com/lorrarix/util/upload/UploadConstants.kt): a small HTTP server on 127.0.0.1 that
 * answers the app's endpoints from the files in stubs/radio-data and the request. Runs point the
 * app at it with url_filter_replacement.debug (see urlReplacements()).
 * - top 30 of the asked country from stations.json, most played first (plays counted from the
 *   saveRadio reports), station logos and flags as generated PNGs, streams as a short WAV tone;
 * - picture prefix, privacy text (privacy.html), feedback email (server.properties);
 * - reports and log uploads are recorded (hits());
 * - the catalogue update: /light/service/Report answers the pushed file list, /radio/audio.zip is
 *   built from stations.json;
 * - activation: no code is valid and no device is active; every activation endpoint refuses.
 */
package stubs.radio;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class RadioServerStub {
    public static final String[] HOSTS = {"https://tsp.radio-vendor.example", "https://tsptest.radio-vendor.example",
            "https://oss.radio-vendor.example", "https://register.radio-vendor.example", "https://upload.example",
            "https://statictest.example", "http://stream.radio-vendor.example"};
    private static final String RADIO_DATA_PATH = "/sdcard/txz/radio/audio.zip";

    /** One request as received. */
    public static class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] body;

        Hit(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final File dataDir;
    private final JsonObject stations;
    private final long stationsTime;
    private final Properties settings = new Properties();
    private final byte[] tone = wav(3, 440);
    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> plays = new ConcurrentHashMap<>();
    private final AtomicInteger traces = new AtomicInteger();
    private HttpServer server;

    public RadioServerStub(File dataDir) throws IOException {
        this.dataDir = dataDir;
        stationsTime = new File(dataDir, "stations.json").lastModified();
        try (FileReader reader = new FileReader(new File(dataDir, "stations.json"), StandardCharsets.UTF_8)) {
            stations = JsonParser.parseReader(reader).getAsJsonObject();
        }
        try (FileReader reader = new FileReader(new File(dataDir, "server.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
    }

    public RadioServerStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Lines for url_filter_replacement.debug: every server host to this stand-in. */
    public String urlReplacements() {
        StringBuilder lines = new StringBuilder();
        for (String host : HOSTS) {
            lines.append(lines.length() == 0 ? "" : "\n").append(host).append("=http://127.0.0.1:").append(getPort());
        }
        return lines.toString();
    }

    /** The requests received on this path, oldest first. */
    public List<Hit> hits(String path) {
        List<Hit> list = new ArrayList<>();
        for (Hit hit : hits) {
            if (hit.path.equals(path)) {
                list.add(hit);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().trim();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        hits.add(new Hit(exchange.getRequestMethod(), path, query, body));
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        switch (path) {
            case "/api/abroad/radio/radioTop30":
                json(exchange, answer(200, "ok", top30(param(query, "country"), base)));
                return;
            case "/api/abroad/radio/getCountryPicturePrefix":
                json(exchange, answer(200, "ok", new Gson().toJsonTree(base + "/flag/")));
                return;
            case "/api/abroad/radio/getUserPrivacyAgreement":
                File privacy = new File(dataDir, "privacy.html");
                JsonObject agreement = new JsonObject();
                agreement.addProperty("content", new String(Files.readAllBytes(privacy.toPath()), StandardCharsets.UTF_8));
                agreement.addProperty("updateTime", privacy.lastModified());
                json(exchange, answer(200, "ok", agreement));
                return;
            case "/api/abroad/radio/active":
                String code = field(body, "activeCode");
                json(exchange, code.length() == 8 ? answer(1002, "invalid activation code", refused())
                        : answer(400, "activation code must have 8 characters", refused()));
                return;
            case "/api/abroad/radio/wifiActive":
                json(exchange, answer(1002, "device not activated", refused()));
                return;
            case "/api/abroad/radio/record":
                JsonObject state = refused();
                state.addProperty("uid", param(query, "uid"));
                json(exchange, answer(200, "ok", state));
                return;
            case "/api/abroad/radio/saveRadio":
                plays.merge(field(body, "url"), 1, Integer::sum);
                json(exchange, answer(200, "ok", null));
                return;
            case "/api/abroad/radio/removeRadio":
            case "/api/abroad/radio/addOrDelRadioFavorite":
            case "/api/abroad/report/report5km":
                json(exchange, answer(200, "ok", null));
                return;
            case "/light/service/Report":
                byte[] zip = catalogue(base);
                JsonObject file = new JsonObject();
                file.addProperty("path", RADIO_DATA_PATH);
                file.addProperty("md5", md5(zip));
                file.addProperty("url", base + "/radio/audio.zip");
                JsonArray files = new JsonArray();
                files.add(file);
                JsonObject push = answer(200, "ok", null);
                push.add("files", files);
                json(exchange, push);
                return;
            case "/radio/audio.zip":
                reply(exchange, 200, "application/zip", catalogue(base));
                return;
            case "/tools/UpAbroadLog":
                JsonObject upload = new JsonObject();
                if ("information".equals(param(query, "m"))) {
                    JsonObject content = new JsonObject();
                    content.addProperty("email", settings.getProperty("feedback.email"));
                    upload.addProperty("err", 0);
                    upload.addProperty("content", content.toString());
                } else {
                    boolean zipped = new String(body, StandardCharsets.ISO_8859_1).contains("PK\u0003\u0004");
                    upload.addProperty("err", zipped && !param(query, "uuid").isEmpty() ? 0 : 1);
                }
                json(exchange, upload);
                return;
            default:
                if (path.endsWith(".png")) {
                    reply(exchange, 200, "image/png", png(path));
                } else if (path.startsWith("/stream/") || path.endsWith(".mp3") || path.endsWith(".wav")) {
                    reply(exchange, 200, "audio/wav", tone);
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private List<JsonObject> stationsOf(String country, String base) {
        List<JsonObject> list = new ArrayList<>();
        if (stations.has(country)) {
            for (JsonElement element : stations.getAsJsonArray(country)) {
                JsonObject station = JsonParser.parseString(element.toString().replace("{base}", base)).getAsJsonObject();
                station.addProperty("country", country);
                list.add(station);
            }
        }
        return list;
    }

    private JsonArray top30(String country, String base) {
        List<JsonObject> list = stationsOf(country, base);
        list.sort((a, b) -> plays.getOrDefault(b.get("url").getAsString(), 0) - plays.getOrDefault(a.get("url").getAsString(), 0));
        JsonArray top = new JsonArray();
        list.stream().limit(30).forEach(top::add);
        return top;
    }

    private JsonObject refused() {
        JsonObject data = new JsonObject();
        data.addProperty("status", 0);
        return data;
    }

    private JsonObject answer(int errCode, String errMsg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", errCode);
        answer.addProperty("errMsg", errMsg);
        answer.addProperty("traceId", "stub-" + traces.incrementAndGet());
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** The station catalogue as the app imports it: one "online" entry per country. */
    private byte[] catalogue(String base) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String country : stations.keySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("filetype", "online");
                entry.add("data", new Gson().toJsonTree(stationsOf(country, base)));
                ZipEntry zipEntry = new ZipEntry(country + ".txt");
                zipEntry.setTime(stationsTime);
                zip.putNextEntry(zipEntry);
                zip.write(entry.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String field(byte[] body, String name) {
        try {
            JsonElement value = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get(name);
            return value == null ? "" : value.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A square of one colour, picked from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** seconds of a sine tone, 8 kHz 16-bit mono PCM. */
    private static byte[] wav(int seconds, int hz) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buffer.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return buffer.array();
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** args: [port] [data dir]; prints the url replacement lines. */
    public static void main(String[] args) throws Exception {
        RadioServerStub stub = new RadioServerStub(new File(args.length > 1 ? args[1] : "stubs/radio-data"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.urlReplacements());
    }
}
