// Stand-in for the Google Drive v3 files API: an in-memory local server for the real Drive client.
package drivestub;

import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DriveServer {
    private static final GsonFactory JSON = GsonFactory.getDefaultInstance();
    private static final String FILES = "/drive/v3/files", UPLOADS = "/upload/drive/v3/files", SESSIONS = "/upload/session/";

    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private HttpServer server;
    private int nextId;

    private record Upload(String id, String name, ByteArrayOutputStream data) {
    }

    public String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            method = method != null ? method : ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            InputStream in = ex.getRequestBody();
            byte[] body = ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(in) : in).readAllBytes();

            if (method.equals("GET") && path.equals(FILES)) {
                String name = queriedName(query.get("q"));
                if (name == null) {
                    error(ex, 400, "Invalid query");
                    return;
                }
                List<File> found = new ArrayList<>();
                for (File f : files.values()) {
                    if (f.getName().equals(name)) {
                        found.add(f);
                    }
                }
                // All matches come back in one page with no nextPageToken, whereas the real API
                // pages its results.
                json(ex, 200, new FileList().setFiles(found));
            } else if (method.equals("GET") && path.startsWith(FILES + "/") && "media".equals(query.get("alt"))) {
                String id = path.substring(FILES.length() + 1);
                if (!files.containsKey(id)) {
                    error(ex, 404, "File not found: " + id);
                } else {
                    send(ex, 200, "application/octet-stream", contents.get(id));
                }
            } else if ((method.equals("POST") && path.equals(UPLOADS)
                    || method.equals("PATCH") && path.startsWith(UPLOADS + "/"))
                    && "resumable".equals(query.get("uploadType"))) {
                // Only resumable uploads are served. The real API also takes simple and multipart
                // uploads, which fall through to the final 404 here.
                String id = method.equals("PATCH") ? path.substring(UPLOADS.length() + 1) : null;
                if (id != null && !files.containsKey(id)) {
                    error(ex, 404, "File not found: " + id);
                    return;
                }
                File meta = body.length == 0 ? new File()
                        : JSON.fromString(new String(body, StandardCharsets.UTF_8), File.class);
                String session = String.valueOf(++nextId);
                uploads.put(session, new Upload(id, meta.getName(), new ByteArrayOutputStream()));
                ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + server.getAddress().getPort()
                        + SESSIONS + session);
                send(ex, 200, null, new byte[0]);
            } else if (method.equals("PUT") && path.startsWith(SESSIONS)
                    && uploads.containsKey(path.substring(SESSIONS.length()))) {
                String session = path.substring(SESSIONS.length());
                Upload up = uploads.get(session);
                up.data.write(body);
                // Content-Range is "bytes a-b/total", "bytes */total" or "bytes a-b/*" (length still unknown).
                String range = ex.getRequestHeaders().getFirst("Content-Range");
                int size = up.data.size();
                if (range != null && (range.endsWith("/*")
                        || size < Long.parseLong(range.substring(range.indexOf('/') + 1)))) {
                    if (size > 0) {
                        ex.getResponseHeaders().set("Range", "bytes=0-" + (size - 1));
                    }
                    send(ex, 308, null, new byte[0]);
                    return;
                }
                uploads.remove(session);
                String id = up.id;
                if (id == null) {
                    id = "file" + ++nextId;
                    files.put(id, new File().setId(id).setName(up.name));
                } else if (up.name != null) {
                    files.get(id).setName(up.name);
                }
                contents.put(id, up.data.toByteArray());
                json(ex, 200, files.get(id));
            } else {
                error(ex, 404, "Not found: " + method + " " + path);
            }
        } finally {
            ex.close();
        }
    }

    // Reads the literal of name='...', where \\ and \' stand for \ and '.
    private static String queriedName(String q) {
        // Only the exact form name='...' is understood, with no spaces and no other terms. The
        // real API accepts a full query language; anything else gets a 400 here.
        if (q == null || q.length() < 7 || !q.startsWith("name='") || !q.endsWith("'")) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        int end = q.length() - 1;
        for (int i = 6; i < end; i++) {
            char c = q.charAt(i);
            if (c == '\\') {
                if (++i >= end) {
                    return null;
                }
                c = q.charAt(i);
            } else if (c == '\'') {
                return null;
            }
            name.append(c);
        }
        return name.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        String text = message.replace("\\", "\\\\").replace("\"", "\\\"");
        send(ex, code, "application/json", ("{\"error\":{\"code\":" + code + ",\"message\":\"" + text + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", JSON.toString(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
