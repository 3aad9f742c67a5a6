// Stand-in for the app's servers, all over HTTPS: home/portal/claims (:7220), booking (:8088),
// voucher API (:27777), scheme and directory API (:32000). Seed data in stubs/server/data; see
// stubs/server/README.md.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static final Map<String, String[]> TOKENS = new HashMap<>(); // token -> {realm, subject, expiry}
    static final int TOKEN_SECONDS = 86399;

    interface Route { Resp handle(Req r) throws Exception; }

    /** Routes per port, keyed "METHOD /path". */
    static final class Router {
        final Map<Integer, Map<String, Route>> ports = new TreeMap<>();
        void on(int port, String method, String path, Route route) {
            ports.computeIfAbsent(port, p -> new HashMap<>()).put(method + " " + path, route);
        }
    }

    /** Starts every listener once per JVM (the flag is a system property, as test class loaders may load this class twice). */
    public static synchronized void start() {
        if (!SERVERS.isEmpty() || Boolean.getBoolean("stub.server.started")) return;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try {
            Path data = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
            Router router = new Router();
            Schemes schemes = new Schemes(load(data, "schemes.json"));
            new Portal(load(data, "home.json"), load(data, "portal.json"), schemes).register(router);
            new Booking(load(data, "booking.json")).register(router);
            new SchemeApi(schemes).register(router);
            new Directory(load(data, "directory.json")).register(router);
            SSLContext ssl = null;
            for (Map.Entry<Integer, Map<String, Route>> e : router.ports.entrySet()) {
                int port = e.getKey();
                if (ssl == null) ssl = sslContext();
                HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                Map<String, Route> routes = e.getValue();
                server.createContext("/", ex -> serve(port, routes, ex));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-" + port);
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                SERVERS.add(server);
            }
            System.setProperty("stub.server.started", "true");
            System.out.println("[stub] listening on " + router.ports.keySet() + " (data " + data.toAbsolutePath() + ")");
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (SERVERS.isEmpty()) return;
        for (HttpServer s : SERVERS) s.stop(0);
        SERVERS.clear();
        System.clearProperty("stub.server.started");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) throw new IllegalStateException("system property stub.keystore is not set");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(int port, Map<String, Route> routes, HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            Route route = routes.get(req.method + " " + req.path);
            if (route == null) {
                resp = Resp.json(404, obj("Message", "No resource for " + req.method + " " + req.path));
            } else {
                synchronized (StubServer.class) { resp = route.handle(req); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, obj("Message", "server error: " + e));
        }
        System.out.println("[" + port + "] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + resp.status);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(resp.body); }
    }

    /** A request: JSON or form body (whatever the Content-Type says), query, headers. */
    static final class Req {
        final String method, path, body;
        final Headers headers;
        JsonObject json = new JsonObject();
        final Map<String, String> form = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            try (InputStream in = ex.getRequestBody()) { body = new String(readAll(in), StandardCharsets.UTF_8); }
            parseForm(ex.getRequestURI().getRawQuery());
            String t = body.trim();
            String type = String.valueOf(headers.getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            if (t.startsWith("{")) {
                try { json = JsonParser.parseString(t).getAsJsonObject(); } catch (RuntimeException ignored) { }
            } else if (!t.startsWith("<") && !type.startsWith("multipart/")) {
                parseForm(t);
            }
        }

        private void parseForm(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        /** A parameter from the JSON body, else the form body or query; null when absent. */
        String p(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return form.get(key);
        }

        String p(String key, String def) { String v = p(key); return v == null ? def : v.trim(); }

        String header(String name) { return headers.getFirst(name); }

        /** The token of an "Authorization: bearer xyz" header, or null. */
        String bearer() {
            String[] parts = String.valueOf(header("Authorization")).trim().split("\\s+");
            return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? parts[1] : null;
        }
    }

    static final class Resp {
        final int status; final String type; final byte[] body;
        Resp(int status, String type, String body) { this.status = status; this.type = type; this.body = body.getBytes(StandardCharsets.UTF_8); }
        static Resp json(int status, JsonElement body) { return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body)); }
        static Resp ok(JsonElement body) { return json(200, body); }
    }

    // ---- tokens ----

    static String issue(String realm, String subject) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        TOKENS.put(token, new String[]{realm, subject, "" + (System.currentTimeMillis() + TOKEN_SECONDS * 1000L)});
        return token;
    }

    /** The subject the token was issued for in that realm, or null if unknown or expired. */
    static String subject(String realm, String token) {
        String[] t = token == null ? null : TOKENS.get(token);
        if (t == null || !t[0].equals(realm)) return null;
        if (Long.parseLong(t[2]) < System.currentTimeMillis()) { TOKENS.remove(token); return null; }
        return t[1];
    }

    /** Answers a password grant for one of the client logins in the array: a new bearer token, or 400. */
    static Resp grant(Req r, JsonArray clients, String realm) {
        for (JsonElement c : clients) {
            JsonArray pair = c.getAsJsonArray();
            if ("password".equals(r.p("grant_type")) && pair.get(0).getAsString().equals(r.p("username"))
                    && pair.get(1).getAsString().equals(r.p("password"))) {
                return Resp.ok(obj("access_token", issue(realm, r.p("username")), "token_type", "bearer", "expires_in", TOKEN_SECONDS));
            }
        }
        return Resp.json(400, obj("error", "invalid_grant", "error_description", "The user name or password is incorrect."));
    }

    static Resp unauthorized() { return Resp.json(401, obj("Message", "Authorization has been denied for this request.")); }

    // ---- JSON helpers ----

    static JsonObject load(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    /** Text [en, tc, sc] of a trilingual value; index 0 en, 1 tc, 2 sc. */
    static String lang(JsonObject o, String key, int i) {
        JsonElement e = o.get(key);
        return e == null ? "" : e.isJsonArray() ? e.getAsJsonArray().get(i).getAsString() : e.getAsString();
    }

    /**
     * Copies an object, writing each trilingual [en, tc, sc] array under key+suffix[0..2]
     * and each "png:WxH:#rrggbb:TEXT" string as a generated base64 PNG.
     */
    static JsonObject expand(JsonObject src, String... suffix) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && v.getAsJsonArray().size() == 3 && v.getAsJsonArray().get(0).isJsonPrimitive()) {
                for (int i = 0; i < 3; i++) out.add(e.getKey() + suffix[i], v.getAsJsonArray().get(i));
            } else if (v.isJsonPrimitive() && v.getAsString().startsWith("png:")) {
                String[] s = v.getAsString().split(":", 4);
                String[] wh = s[1].split("x");
                out.addProperty(e.getKey(), png(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Color.decode(s[2]), s.length > 3 ? s[3].split("\\|") : new String[0]));
            } else {
                out.add(e.getKey(), v);
            }
        }
        return out;
    }

    /** Writes a trilingual field of src as out[key + suffix[i]], with {scheme} replaced by the scheme's name. */
    static void put3(JsonObject out, String key, JsonObject src, String field, JsonObject scheme, String... suffix) {
        for (int i = 0; i < 3; i++) out.addProperty(key + suffix[i], lang(src, field, i).replace("{scheme}", scheme == null ? "" : lang(scheme, "name", i)));
    }

    static String today() { return LocalDate.now().toString(); }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- images and documents ----

    /** Glyphs of a 3x5 pixel font: a character, then five rows as octal digits (4 = left column). */
    private static final String FONT = "A25755B65656C34443D65556E74647F74644G34553H55755I72227J11152K55655L44447M57755N65555"
            + "O25552P65644Q25563R65655S34216T72222U55557V55552W55775X55255Y55222Z71247075557126227261247361216"
            + "455711574616634757771222875757975716-00700.00002/11244:02020,00024(12221)42224+02720'22000#57575";

    /** A solid-colour PNG with lines of text drawn in a block font, as base64. */
    static String png(int w, int h, Color bg, String... lines) { return base64(image(w, h, bg, lines)); }

    static BufferedImage image(int w, int h, Color bg, String... lines) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        boolean light = bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114 > 150000;
        g.setColor(light ? Color.DARK_GRAY : Color.WHITE);
        int longest = 1;
        for (String l : lines) longest = Math.max(longest, l.length());
        int scale = Math.max(1, Math.min((w - 20) / (longest * 4), (h - 10) / (Math.max(1, lines.length) * 7)));
        int y = (h - lines.length * 7 * scale) / 2;
        for (String line : lines) {
            text(g, line, (w - line.length() * 4 * scale) / 2, y, scale);
            y += 7 * scale;
        }
        g.dispose();
        return img;
    }

    static void text(Graphics2D g, String s, int x, int y, int scale) {
        s = s.toUpperCase(Locale.ROOT);
        for (int c = 0; c < s.length(); c++, x += 4 * scale) {
            int at = FONT.indexOf(s.charAt(c));
            while (at >= 0 && at % 6 != 0) at = FONT.indexOf(s.charAt(c), at + 1);
            if (at < 0) continue;
            for (int row = 0; row < 5; row++) {
                int bits = FONT.charAt(at + 1 + row) - '0';
                for (int col = 0; col < 3; col++)
                    if ((bits & (4 >> col)) != 0) g.fillRect(x + col * scale, y + row * scale, scale, scale);
            }
        }
    }

    static String base64(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A one-page PDF showing the lines in Helvetica, as base64. */
    static String pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 20 TL 60 780 Td\n");
        for (String l : lines) {
            StringBuilder t = new StringBuilder();
            for (char ch : l.toCharArray()) t.append(ch == '(' || ch == ')' || ch == '\\' ? "\\" + ch : ch < 32 || ch > 126 ? "?" : "" + ch);
            content.append('(').append(t).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return Base64.getEncoder().encodeToString(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
