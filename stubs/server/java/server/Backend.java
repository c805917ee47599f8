/*
 * Backend stand-in: a small HTTP server on 127.0.0.1 that answers the app's endpoints from
 * stubs/server/data.json plus what the app sends it. Each feature registers its routes in its own
 * class; JSON routes get the request body as a JsonObject and answer {IsSuccess, Data}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    public interface Handler {
        Object handle(JsonObject request) throws Exception;
    }

    public static final File HOME = new File(System.getProperty("inongji.server.home", "stubs/server"));

    public final JsonObject data;
    public final Gson gson = new Gson();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        try (InputStream in = new FileInputStream(new File(HOME, "data.json"))) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        Library.register(this);
        MachineState.register(this);
        Instructions.register(this);
        Feedback.register(this);
        Maps.register(this);
        Track.register(this);
        OneKeyRepair.register(this);
        Records.register(this);
        Home.register(this);
        Statistics.register(this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Raw route: the handler reads and answers the exchange itself; routing a path again replaces its handler. */
    public void raw(String path, HttpHandler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notRoutedYet) {
            // the path's first route
        }
        server.createContext(path, handler);
    }

    /** File route: every request gets the named file under HOME. */
    public void file(String path, final String type, final String name) {
        raw(path, exchange -> send(exchange, 200, type, Files.readAllBytes(new File(HOME, name).toPath())));
    }

    /** JSON route: the body is parsed as an object and the handler's answer sent back as JSON. */
    public void route(String path, final Handler handler) {
        raw(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Object answer;
                try {
                    String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    JsonElement request = JsonParser.parseString(body.isEmpty() ? "{}" : body);
                    answer = handler.handle(request.isJsonObject() ? request.getAsJsonObject() : new JsonObject());
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = fail(String.valueOf(e.getMessage()));
                }
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The data file's array under key, as objects. */
    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
        for (JsonElement element : array) {
            out.add(element.getAsJsonObject());
        }
        return out;
    }

    /** The machines of a customer (type 0, by CustId) or of all a boss's customers (type 1, by UserId). */
    public List<JsonObject> machinesOf(int type, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject machine : list("machines")) {
            int custId = machine.get("CustId").getAsInt();
            if (type == 0 ? custId == id : customer(custId).get("UserId").getAsInt() == id) {
                out.add(machine);
            }
        }
        return out;
    }

    /** The account of a customer (type 0, by CustId) or a boss (type 1, by UserId), or null. */
    public JsonObject account(int type, String id) {
        for (JsonObject account : list("accounts")) {
            if (account.get("Type").getAsInt() == type && id.equals(text(account, type == 0 ? "CustId" : "UserId"))) {
                return account;
            }
        }
        return null;
    }

    public JsonObject customer(int custId) {
        return find("accounts", "CustId", String.valueOf(custId));
    }

    public JsonObject machine(String fBatchNo) {
        return find("machines", "FBatchNo", fBatchNo);
    }

    /** The first entry of the array under key whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonObject entry : list(key)) {
            if (value.equals(text(entry, field))) {
                return entry;
            }
        }
        return null;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("IsSuccess", true);
        answer.put("Data", data);
        return answer;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("IsSuccess", false);
        answer.put("Message", message);
        return answer;
    }

    /** A string field of the request, or "" when it is missing. */
    public static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Backend backend = new Backend(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + backend.port());
    }
}
