/*
 * Stand-in for the servers the app talks to, for running and testing it on this machine:
 * - the conference data server that helper.DataImporter reads (host of ConferenceSetup.SERVER_URL),
 *   with the media files and images named in the data,
 * - the itinerary sync server behind helper.IPlannerHelper (XML-RPC, see IPlannerService),
 * - the tweet search that TwitterFragment/TwitterActivity read (see TweetSearch).
 * A plain JDK HTTP server on 127.0.0.1 that answers both as an HTTP proxy for those host names
 * (absolute URI in the request line, as sent when http.proxyHost/http.proxyPort point here) and
 * directly. All content comes from the made-up conference in conference.json on the classpath.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ConferenceServer {

    /** Host of the conference data server (ConferenceSetup.SERVER_URL of the app). */
    public static final String DATA_HOST = "data.dgkft2014-conference.example";
    /** Path prefix of the entity lists: GET /api/<kind>?since=<epoch seconds>. */
    public static final String API_PATH = "/api/";
    /** Host of the itinerary sync server (IPlannerHelper). */
    public static final String SYNC_HOST = "www.abstracts-sync.example";
    /** Host and path of the tweet search (TwitterFragment). */
    public static final String TWEET_HOST = "search.twitter.com";
    public static final String TWEET_PATH = "/search.json";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static HttpServer server;
    private static ExecutorService executor;
    private static JsonObject data;
    private static IPlannerService plannerService;
    private static List<Map<String, String>> tweets;

    /**
     * Starts the server on 127.0.0.1 and the given port (0 picks a free one) and returns the bound
     * port. A server that is already running is stopped first.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new Handler());
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "conference-stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops the server if it runs. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The bound port, or -1 when the server does not run. */
    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /**
     * For tests: puts a row into a kind's list, replacing the row with the same entity_id, so that
     * a later import sees a changed row. Returns the replaced row, or null when the row was added.
     */
    public static synchronized JsonObject putRow(String kind, JsonObject row) {
        JsonArray rows = data.getAsJsonArray(kind);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("entity_id").equals(row.get("entity_id"))) {
                return rows.set(i, row).getAsJsonObject();
            }
        }
        rows.add(row);
        return null;
    }

    private static void loadData() throws IOException {
        InputStream in = ConferenceServer.class.getResourceAsStream("/conference.json");
        if (in == null) {
            throw new IOException("conference.json not found on the classpath");
        }
        Reader reader = new InputStreamReader(in, UTF8);
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }

        Map<String, String> accounts = new LinkedHashMap<String, String>();
        for (Map<String, String> account : stringMaps("itinerary_accounts")) {
            accounts.put(account.get("user"), account.get("password"));
        }
        plannerService = new IPlannerService(accounts);
        tweets = stringMaps("tweets");
    }

    /** The objects of a top-level array of the data file, each as a map of string values. */
    private static List<Map<String, String>> stringMaps(String key) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        JsonArray array = data.getAsJsonArray(key);
        if (array == null) {
            return result;
        }
        for (JsonElement e : array) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                map.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
            }
            result.add(map);
        }
        return result;
    }

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                route(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", ("error: " + e).getBytes(UTF8));
            } finally {
                exchange.close();
            }
        }
    }

    private static void route(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        if (host != null) {
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
            host = host.toLowerCase();
        }
        String path = uri.getPath() == null ? "/" : uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());

        boolean direct = host == null || host.equals("127.0.0.1") || host.equals("localhost");

        if (SYNC_HOST.equals(host) || (direct && path.contains("/itinerarysync"))) {
            String body = new String(readAll(exchange.getRequestBody()), UTF8);
            String xml = plannerService.handle(path, body);
            send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(UTF8));
        } else if (TWEET_HOST.equals(host) || (direct && path.equals(TWEET_PATH))) {
            if (!path.equals(TWEET_PATH)) {
                notFound(exchange);
                return;
            }
            // Only q is read. Twitter's search API also took parameters such as rpp, page and
            // since_id, and understood its own query syntax, but here those parameters are ignored
            // and q is matched as a plain case-insensitive substring of each tweet's text. Every
            // matching tweet therefore comes back in a single answer.
            String q = query.get("q");
            String json = TweetSearch.search(tweets, q == null ? "" : q);
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(UTF8));
        } else if (DATA_HOST.equals(host) || direct) {
            serveData(exchange, path, query);
        } else {
            notFound(exchange);
        }
    }

    /** Entity lists, media files and images of the conference data server. */
    private static void serveData(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.startsWith(API_PATH)) {
            String kind = path.substring(API_PATH.length());
            JsonElement kindData = data.get(kind);
            if (kind.length() == 0 || kindData == null || !kindData.isJsonArray() || !isEntityKind(kind)) {
                notFound(exchange);
                return;
            }
            JsonArray all = kindData.getAsJsonArray();
            long since = 0;
            if (query.get("since") != null) {
                since = Long.parseLong(query.get("since"));
            }
            JsonArray changed = new JsonArray();
            for (JsonElement e : all) {
                JsonElement lastUpdate = e.getAsJsonObject().get("last_update");
                // Kinds without last_update (link_media) are sent whole every time.
                if (lastUpdate == null || lastUpdate.isJsonNull() || lastUpdate.getAsLong() > since) {
                    changed.add(e);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(changed).getBytes(UTF8));
            return;
        }
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        if (fileName.length() > 0 && isNamedFile(path, fileName)) {
            if (fileName.toLowerCase().endsWith(".png")) {
                send(exchange, 200, "image/png", png(fileName));
            } else {
                send(exchange, 200, contentType(fileName), fileBytes(fileName));
            }
            return;
        }
        notFound(exchange);
    }

    /** Top-level arrays of the data file that are not entity kinds. */
    private static boolean isEntityKind(String kind) {
        return !kind.equals("itinerary_accounts") && !kind.equals("tweets");
    }

    /** A file is served when the data file names it: a media url or an image url of the tweets. */
    private static boolean isNamedFile(String path, String fileName) {
        JsonArray media = data.getAsJsonArray("media");
        if (media != null) {
            for (JsonElement e : media) {
                JsonElement url = e.getAsJsonObject().get("url");
                if (url != null && !url.isJsonNull() && url.getAsString().endsWith("/" + fileName)) {
                    return true;
                }
            }
        }
        for (Map<String, String> tweet : tweets) {
            for (String value : tweet.values()) {
                if (value != null && value.startsWith("http") && value.endsWith("/" + fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String contentType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** Small generated content for a media file; a PDF gets a minimal one-page document. */
    private static byte[] fileBytes(String fileName) {
        if (fileName.toLowerCase().endsWith(".pdf")) {
            String text = "Stand-in file " + fileName;
            String stream = "BT /F1 12 Tf 50 750 Td (" + text + ") Tj ET";
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<Integer>();
            String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                            + " /Resources << /Font << /F1 5 0 R >> >> >>",
                    "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
            };
            for (int i = 0; i < objects.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
            for (Integer offset : offsets) {
                pdf.append(String.format("%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(UTF8);
        }
        byte[] bytes = new byte[2048];
        byte[] name = ("stand-in media file " + fileName + "\n").getBytes(UTF8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = name[i % name.length];
        }
        return bytes;
    }

    /** A 16x16 PNG in one colour taken from the file name. */
    private static byte[] png(String fileName) throws IOException {
        int size = 16;
        int hash = fileName.hashCode();
        byte r = (byte) (hash >> 16), g = (byte) (hash >> 8), b = (byte) hash;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            compressed.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(8); // bit depth
        header.write(2); // colour type RGB
        header.write(0);
        header.write(0);
        header.write(0);
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        writeInt(out, content.length);
        byte[] typeBytes = type.getBytes(UTF8);
        out.write(typeBytes);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(UTF8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
