/*
 * Stand-in for Walloon's PHP backend, which can't be had here. A small working replacement: the JDK's HTTP
 * server answers POST android_app/*.php and invoice_android/*.php (form and multipart bodies) from an
 * in-memory Store seeded from seed.json, in the JSON shape the app's models read (status_W / session_W /
 * message_W, every value a string). The caller is identified by the headers Helper/RequestInterceptor adds
 * (Wauthotoken, Wautoid, Wuserid, Wrolltype); an unknown token answers session_W "false".
 * Generated PDFs are served back by GET on /files/<name>. Run: java walloon.backend.Backend [port]
 */
package walloon.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {

    /** An endpoint: answers a map (the envelope is completed around it) or a Pdf. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Raw PDF bytes, for the endpoints whose model is a ResponseBody. */
    public static final class Pdf {
        final byte[] bytes;

        public Pdf(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler to answer status_W "false" with a message. */
    public static final class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsSession = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new Gson();

    private Backend(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AuthApi.register(this);
        OwnerSetupApi.register(this);
        CatalogApi.register(this);
        SalesApi.register(this);
        DeskApi.register(this);
        StaffApi.register(this);
        SmsApi.register(this);
        http.start();
    }

    /** Starts a stand-in with a fresh seeded store on the loopback port (0: any free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(Store.seeded(), port);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Walloon backend stand-in on " + b.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** An endpoint that needs a live session (the caller's user is in Req.user). */
    void on(String path, Handler h) {
        routes.put(path, h);
        needsSession.put(path, true);
    }

    /** An endpoint open to anyone (login, public forms). */
    void open(String path, Handler h) {
        routes.put(path, h);
        needsSession.put(path, false);
    }

    /** Keeps a generated file and answers its absolute URL, fetched later without headers. */
    String publish(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "files/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                send(ex, 200, "application/pdf", files.get(path.substring(6)));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(this, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            r.headers = ex.getRequestHeaders();
            r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            Map<String, Object> out = new LinkedHashMap<>();
            if (needsSession.get(path)) {
                Map<String, String> session = store.first("sessions", "token", r.header("Wauthotoken"));
                r.user = session == null ? null : store.get("users", session.get("user_id"));
                r.session = session;
                if (r.user == null || !r.user.get("id").equals(r.header("Wuserid"))) {
                    out.put("status_W", "false");
                    out.put("session_W", "false");
                    out.put("message_W", "Current Session Expire, Log out.");
                    sendJson(ex, out);
                    return;
                }
            }
            Object answer;
            try {
                answer = h.handle(r);
            } catch (Refused e) {
                answer = fail(e.getMessage());
            }
            if (answer instanceof Pdf) {
                send(ex, 200, "application/pdf", ((Pdf) answer).bytes);
                return;
            }
            out.put("status_W", "true");
            out.put("session_W", "true");
            out.put("message_W", "");
            if (answer != null) {
                out.putAll(asMap(answer));
            }
            sendJson(ex, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    private void sendJson(HttpExchange ex, Map<String, Object> out) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- answers ----

    /** A JSON object from key/value pairs; values are turned into strings, lists and maps are kept. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v instanceof List || v instanceof Map ? v : s(v));
        }
        return m;
    }

    public static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> m = obj(kv);
        m.put("message_W", message);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        return obj("status_W", "false", "message_W", message);
    }

    /** status_W "false" with a message, for empty lists; the list keys still come as empty lists. */
    public static Map<String, Object> none(String message, Object... kv) {
        Map<String, Object> m = obj(kv);
        m.put("status_W", "false");
        m.put("message_W", message);
        return m;
    }

    /** A string for JSON: never null. */
    public static String s(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /** One page (1-based, from the request's "page") of rows: {page: total pages, data: rows}. */
    public static Map<String, Object> page(List<Map<String, Object>> rows, Req r, int size) {
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        int p = Math.min(Math.max(1, r.num("page", 1)), pages);
        List<Map<String, Object>> data = new ArrayList<>(rows.subList(Math.min((p - 1) * size, rows.size()), Math.min(p * size, rows.size())));
        return obj("page", pages, "data", data);
    }

    /** A plain PDF of stored rows: a title line, then a table whose first row is the header. */
    public static byte[] pdf(String title, List<String[]> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        com.lowagie.text.Document doc = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4);
        com.lowagie.text.pdf.PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new com.lowagie.text.Paragraph(title));
        if (!rows.isEmpty()) {
            com.lowagie.text.pdf.PdfPTable table = new com.lowagie.text.pdf.PdfPTable(rows.get(0).length);
            for (String[] row : rows) {
                for (String cell : row) {
                    table.addCell(s(cell));
                }
            }
            doc.add(table);
        }
        doc.close();
        return out.toByteArray();
    }

    // ---- dates: the app sends D-M-YYYY, YYYY/M/D and YYYY-M-D, unpadded, sometimes with a time after ----

    public static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] p = text.trim().split("\\s+")[0].split("[-/]");
        try {
            if (p[0].length() == 4) {
                return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            }
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stored dates are ISO (yyyy-MM-dd); this is today's. */
    public static String today() {
        return LocalDate.now().toString();
    }

    /** Shown dates: d-M-yyyy, as the app itself writes them. */
    public static String shown(String iso) {
        LocalDate d = date(iso);
        return d == null ? "" : d.format(DateTimeFormatter.ofPattern("d-M-yyyy"));
    }

    /** Whether an ISO date lies in the request's start_DATE..end_DATE (both ends included; a missing end is open). */
    public static boolean inRange(String iso, Req r) {
        LocalDate d = date(iso);
        LocalDate from = date(r.p("start_DATE"));
        LocalDate to = date(r.p("end_DATE"));
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    // ---- request ----

    /** One request: its form or multipart fields, uploaded files, headers, and the session's user. */
    public static final class Req {
        public final Backend backend;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        /** Uploaded files: field name to the file name the client gave. */
        public final Map<String, String> files = new LinkedHashMap<>();
        public Map<String, String> user;
        public Map<String, String> session;
        com.sun.net.httpserver.Headers headers;
        public String ip = "";

        Req(Backend backend, String contentType, byte[] body) {
            this.backend = backend;
            String type = contentType == null ? "" : contentType;
            if (type.startsWith("multipart/")) {
                parseMultipart(type.replaceFirst(".*boundary=", "").replace("\"", ""), body);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        private void parseMultipart(String boundary, byte[] body) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    files.put(name.group(1), file.group(1));
                } else {
                    String v = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    params.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(v);
                }
            }
        }

        /** A field's first value, trimmed; "" when absent. */
        public String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        /** A repeated field, e.g. "w_therapy_rate[]". */
        public List<String> list(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        public int num(String name, int otherwise) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String header(String name) {
            String v = headers == null ? null : headers.getFirst(name);
            return v == null ? "" : v;
        }

        public String role() {
            return user == null ? "" : user.get("role");
        }

        /** The spa named by selected_spa_ID, if the caller may act on it; else refused. */
        public Map<String, String> spa() {
            return spa(p("selected_spa_ID"));
        }

        public Map<String, String> spa(String id) {
            Map<String, String> spa = backend.store.get("spas", id);
            if (spa == null || !backend.store.spaIdsOf(user).contains(id)) {
                throw new Refused("Spa not found.");
            }
            return spa;
        }
    }
}
