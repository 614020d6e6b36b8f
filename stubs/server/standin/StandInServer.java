/*
 * Stand-in for the school platform's API server, which can't be had here. A small local HTTP
 * server that answers each API path the app calls from the data files in stubs/server (*.json), in
 * the replies' shapes ({code, info, result} for ApiBase2, {status, result} for ApiBase), so the
 * app's code runs and shows what the data holds. It keeps no state: a change the app sends is
 * answered as the data file says, not stored.
 *
 * Data file: {"/path": [case, ...], ...}; a folder's files are read as one (in name order). A case answers when all its "when" form fields equal the
 * request's (a case without "when" always answers); it holds "reply" (JSON sent as is) or "text"
 * (a plain body, e.g. a file to download). "${host}" in a reply is this server's own address.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
 *        [-Dexec.args="PORT DATA_FILE_OR_FOLDER"]  (defaults: 8766 stubs/server)
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class StandInServer {

    private final HttpServer server;
    private final JsonObject data;

    public StandInServer(int port, File dataFile) throws IOException {
        data = new JsonObject();
        File[] files = dataFile.isDirectory() ? dataFile.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{dataFile};
        // files in name order; a path that several files hold gets their cases in that order
        Arrays.sort(files);
        for (File file : files) {
            for (Entry<String, JsonElement> path : new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                if (data.has(path.getKey())) {
                    data.getAsJsonArray(path.getKey()).addAll(path.getValue().getAsJsonArray());
                } else {
                    data.add(path.getKey(), path.getValue());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = find(path, form);
        if (answer == null) {
            send(exchange, 404, "{\"code\":1004,\"info\":\"no data for " + path + "\"}");
        } else if (answer.has("text")) {
            send(exchange, 200, answer.get("text").getAsString());
        } else {
            send(exchange, 200, answer.get("reply").toString().replace("${host}", url()));
        }
    }

    private JsonObject find(String path, Map<String, String> form) {
        JsonElement cases = data.get(path);
        if (cases == null) {
            return null;
        }
        for (JsonElement element : cases.getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            if (matches(answer.getAsJsonObject("when"), form)) {
                return answer;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject when, Map<String, String> form) {
        if (when == null) {
            return true;
        }
        for (Entry<String, JsonElement> field : when.entrySet()) {
            if (!field.getValue().getAsString().equals(form.get(field.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server");
        StandInServer server = new StandInServer(port, dataFile);
        System.out.println("stand-in server at " + server.url() + " answering from " + dataFile);
    }
}
