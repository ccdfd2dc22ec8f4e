/*
 * A plain stand-in for the app's web backend, which can't be had. One JDK HttpsServer on
 * ${standin.addr}:443 answers every host name the app calls (the build points them here through a hosts file
 * and one certificate). It holds no business logic: the reply to a request is the file
 * ${standin.data}/<url path>.json (host ignored; else the longest existing prefix file), image paths get a
 * placeholder PNG, .pdf paths a one-page PDF, and an unknown path a JSON 404. It records what the app sent,
 * and a test may set the reply of a path for its own run, or NO_ANSWER (the connection closes unanswered).
 * The state lives in JDK objects kept in the system properties, so every Robolectric sandbox shares one server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPo39NPEmIY1TCqYfhqAAD9i9oQGVRJcwAAAABJRU5ErkJggg==");
    private static final String JSON = "application/json; charset=utf-8", NONE = "\u0000no reply";
    public static final String NO_ANSWER = "\u0000no answer";

    /** One request as the stand-in got it: path without the leading slash, form/query/JSON/multipart text fields, and files (field -> "filename:contentType:size"). */
    public static final class Request {
        public final String method, host, path;
        public final Map<String, String> fields;
        public final Map<String, String> files;

        Request(Object[] r) {
            method = (String) r[0]; host = (String) r[1]; path = (String) r[2];
            fields = (Map<String, String>) r[3]; files = (Map<String, String>) r[4];
        }

        @Override
        public String toString() {
            return method + " " + host + "/" + path + " " + fields + (files.isEmpty() ? "" : " " + files);
        }
    }

    /** JVM-wide state: "requests" (List of Object[]{method, host, path, fields, files}) and "replies" (path -> body). */
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Map<String, Object> s = (Map<String, Object>) System.getProperties().get("standin.Backend");
            if (s == null) {
                s = new ConcurrentHashMap<>();
                s.put("requests", Collections.synchronizedList(new ArrayList<Object[]>()));
                s.put("replies", new ConcurrentHashMap<String, String>());
                System.getProperties().put("standin.Backend", s);
            }
            return s;
        }
    }

    private static List<Object[]> log() {
        return (List<Object[]>) state().get("requests");
    }

    private static Map<String, String> replies() {
        return (Map<String, String>) state().get("replies");
    }

    public static synchronized void start() {
        Map<String, Object> s = state();
        synchronized (s) {
            if (s.containsKey("server")) return;
            try {
                char[] pass = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("standin.keystore", "target/net/server.p12")))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
                ssl.init(kmf.getKeyManagers(), null, null);
                ssl.createSSLEngine(); // fails here, not in a client's handshake, if JDK TLS can't start
                HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("standin.addr", "127.0.0.1"), 443), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", Backend::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-backend");
                    t.setDaemon(true);
                    return t;
                }));
                Thread starter = new Thread(server::start); // its dispatcher thread inherits the daemon flag
                starter.setDaemon(true);
                starter.start();
                starter.join();
                s.put("server", server);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    /** Forgets the recorded requests and the test's replies. */
    public static synchronized void reset() {
        log().clear();
        replies().clear();
    }

    /** Until reset, a request whose path is path (or ends with "/" + path), or lies under it, gets body (null: a 404). */
    public static void reply(String path, String body) {
        replies().put(trim(path), body == null ? NONE : body);
    }

    public static List<Request> requests() {
        List<Request> out = new ArrayList<>();
        synchronized (log()) {
            for (Object[] r : log()) out.add(new Request(r));
        }
        return out;
    }

    /** The newest request whose path equals path (no leading slash) or ends with "/" + path; null if none. */
    public static Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (matches(all.get(i).path, trim(path))) return all.get(i);
        }
        return null;
    }

    /** The JSON body a request for path gets now (the test's reply, else the data file; both by longest prefix), or null. */
    public static String answer(String path) {
        for (String p = trim(path); !p.isEmpty(); p = p.substring(0, Math.max(p.lastIndexOf('/'), 0))) {
            for (Map.Entry<String, String> e : replies().entrySet()) if (matches(p, e.getKey())) return e.getValue().equals(NONE) ? null : e.getValue();
        }
        for (String p = trim(path); !p.isEmpty(); p = p.substring(0, Math.max(p.lastIndexOf('/'), 0))) {
            Path f = Paths.get(System.getProperty("standin.data", "stubs/backend/data"), p + ".json");
            try {
                if (Files.isRegularFile(f)) return new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return null;
    }

    private static boolean matches(String path, String key) {
        return path.equals(key) || path.endsWith("/" + key);
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static void handle(HttpExchange ex) {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String path = trim(ex.getRequestURI().getPath());
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":443$", "");
            Map<String, String> fields = new LinkedHashMap<>(), files = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), fields);
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type, fields, files);
            } else if (text.trim().startsWith("{")) {
                JSONObject o = new JSONObject(text);
                for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                    String key = k.next();
                    fields.put(key, o.optString(key));
                }
            } else if (!type.contains("json")) {
                form(text, fields);
            }
            log().add(new Object[]{ex.getRequestMethod(), host, path, Collections.unmodifiableMap(fields), Collections.unmodifiableMap(files)});
            String lower = path.toLowerCase();
            if (lower.matches(".*\\.(jpg|jpeg|png|gif)")) {
                send(ex, 200, "image/png", PNG);
            } else if (lower.endsWith(".pdf")) {
                send(ex, 200, "application/pdf", pdf());
            } else if (path.equals("language/translate/v2") && answer(path) == null) {
                // Cloud Translation v2 (translations.list: q, target, model): this stand-in translates nothing;
                // the text comes back marked with the target language.
                JSONObject translation = new JSONObject().put("translatedText", "[" + fields.get("target") + "] " + fields.get("q"))
                        .put("model", fields.get("model"));
                String reply = new JSONObject().put("data", new JSONObject().put("translations", new org.json.JSONArray().put(translation))).toString();
                send(ex, 200, JSON, reply.getBytes(StandardCharsets.UTF_8));
            } else {
                String answer = answer(path);
                if (NO_ANSWER.equals(answer)) ex.close();
                else if (answer != null) send(ex, 200, JSON, answer.getBytes(StandardCharsets.UTF_8));
                else send(ex, 404, JSON, ("{\"status\":false,\"message\":\"no data for " + path.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, JSON, "{\"status\":false,\"message\":\"stand-in error\"}".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, String> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue; // preamble or the closing "--"
            String head = part.substring(0, sep), data = part.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String ct = head.matches("(?is).*content-type:.*") ? head.replaceAll("(?is).*content-type: *([^\r\n]*).*", "$1") : "";
                files.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") + ":" + ct + ":" + data.length());
            } else {
                fields.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A valid one-page PDF, with its cross-reference table counted out. */
    private static byte[] pdf() {
        String text = "BT /F1 18 Tf 40 100 Td (Stand-in document) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
