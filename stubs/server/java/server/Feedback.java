/*
 * Backend stand-in, feedback and uploads: /UpLoadFile.ashx stores the multipart "upload" files
 * (in target/uploads in a build, else a temp dir) and answers with the JSON array of their server
 * paths, the FileList the app sends on; /UploadFiles/NAME serves a stored file back;
 * /Iagricul/SetOpinionFeedback adds an account's feedback, or a follow-up to one of its IDs;
 * /Iagricul/GetOpinionFeedback lists an account's feedback with its FileLsit.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Feedback {

    static final String FILES = "/UploadFiles/";

    static void register(final Backend backend) throws IOException {
        final File dir = new File("target").isDirectory() ? new File("target/uploads")
                : Files.createTempDirectory("uploads").toFile();
        dir.mkdirs();
        backend.raw("/UpLoadFile.ashx", exchange -> {
            List<String> paths = new ArrayList<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = Backend.readAll(exchange.getRequestBody());
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b >= 0) {
                for (byte[][] part : parts(body, type.substring(b + 9).replace("\"", ""))) {
                    String head = new String(part[0], StandardCharsets.UTF_8);
                    String file = param(head, "filename");
                    if ("upload".equals(param(head, "name")) && file != null && !file.isEmpty()) {
                        String stored = System.nanoTime() + "_" + new File(file).getName().replaceAll("[^\\w.-]", "_");
                        Files.write(new File(dir, stored).toPath(), part[1]);
                        paths.add(FILES + stored);
                    }
                }
            }
            Backend.send(exchange, 200, "text/plain; charset=utf-8",
                    backend.gson.toJson(paths).getBytes(StandardCharsets.UTF_8));
        });
        backend.raw(FILES, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(FILES.length());
            File file = new File(dir, name);
            boolean found = !name.contains("/") && !name.contains("..") && file.isFile();
            Backend.send(exchange, found ? 200 : 404, "application/octet-stream",
                    found ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        backend.route("/Iagricul/SetOpinionFeedback", request -> {
            if (owner(backend, request) == null) {
                return Backend.fail("账户不存在");
            }
            synchronized (backend.data) {
                int id = num(request, "ID");
                if (id > 0) {
                    JsonObject item = null;
                    for (JsonObject entry : mine(backend, request)) {
                        item = num(entry, "ID") == id ? entry : item;
                    }
                    String text = Backend.text(request, "FeedBackCountRequest");
                    if (item == null || text.isEmpty()) {
                        return Backend.fail(item == null ? "反馈不存在" : "请输入反馈信息");
                    }
                    JsonObject followUp = new JsonObject();
                    followUp.addProperty("FeedBackCountRequest", text);
                    followUp.addProperty("CreateDate", Backend.text(request, "CreateDate"));
                    if (!item.has("FollowUps")) {
                        item.add("FollowUps", new JsonArray());
                    }
                    item.getAsJsonArray("FollowUps").add(followUp);
                    return Backend.ok(id);
                }
                if (Backend.text(request, "FeedbackCount").isEmpty()) {
                    return Backend.fail("请输入反馈信息");
                }
                JsonArray files = new JsonArray();
                String fileList = Backend.text(request, "FileList");
                for (JsonElement path : fileList.isEmpty() ? new JsonArray() : JsonParser.parseString(fileList).getAsJsonArray()) {
                    String p = path.getAsString();
                    if (!p.startsWith(FILES) || !new File(dir, p.substring(FILES.length())).isFile()) {
                        return Backend.fail("文件不存在：" + p);
                    }
                    JsonObject file = new JsonObject();
                    file.addProperty("Path", p);
                    files.add(file);
                }
                if (!backend.data.has("feedback")) {
                    backend.data.add("feedback", new JsonArray());
                }
                for (JsonObject entry : backend.list("feedback")) {
                    id = Math.max(id, num(entry, "ID"));
                }
                JsonObject item = new JsonObject();
                item.addProperty("ID", ++id);
                for (String key : new String[]{"Type", "CustId", "UserId"}) {
                    item.addProperty(key, num(request, key));
                }
                for (String key : new String[]{"FeedbackCount", "Email", "Mobile"}) {
                    item.addProperty(key, Backend.text(request, key));
                }
                item.addProperty("FeedResult", "");
                item.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                item.add("FileLsit", files);
                backend.data.getAsJsonArray("feedback").add(item);
                return Backend.ok(id);
            }
        });
        backend.route("/Iagricul/GetOpinionFeedback", request -> {
            if (owner(backend, request) == null) {
                return Backend.fail("账户不存在");
            }
            synchronized (backend.data) {
                return Backend.ok(mine(backend, request));
            }
        });
    }

    /** The account of the request: a customer by CustId (Type 0) or a boss by UserId (Type 1). */
    private static JsonObject owner(Backend backend, JsonObject request) {
        int type = num(request, "Type");
        return backend.account(type, Backend.text(request, type == 0 ? "CustId" : "UserId"));
    }

    private static List<JsonObject> mine(Backend backend, JsonObject request) {
        int type = num(request, "Type");
        String key = type == 0 ? "CustId" : "UserId";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject entry : backend.list("feedback")) {
            if (num(entry, "Type") == type && num(entry, key) == num(request, key)) {
                out.add(entry);
            }
        }
        return out;
    }

    private static int num(JsonObject object, String key) {
        String text = Backend.text(object, key);
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The parts of a multipart body, each as {headers, content}. */
    private static List<byte[][]> parts(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        List<byte[][]> out = new ArrayList<>();
        for (int at = find(all, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length + 2;
            next = find(all, delimiter, start);
            int split = next < 0 ? -1 : find(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split >= 0 && split < next) {
                out.add(new byte[][]{Arrays.copyOfRange(all, start, split), Arrays.copyOfRange(all, split + 4, next)});
            }
        }
        return out;
    }

    private static int find(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
