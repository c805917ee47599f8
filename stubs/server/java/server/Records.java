/*
 * Backend stand-in, account books and repair records: the account-book types; a customer's entries
 * for one machine over a period (the data file's plus those the app adds); a customer's repair
 * requests (the data file's plus those one-key repair keeps), newest first, one page at a time;
 * /RepairFiles/NAME serves the data file's repair media from files/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Records {

    private static final String[] BOOK_FIELDS = {"CustId", "FBatchNo", "RecordDate", "Type", "Workarea",
            "TypeValue", "LaborMoney", "ComeonMoney", "RepairMoney"};

    static void register(final Backend backend) {
        final JsonArray books = backend.data.getAsJsonArray("accountBooks");
        backend.route("/Iagricul/GetAccoutbookType", request -> Backend.ok(backend.list("accountBookTypes")));
        backend.route("/Iagricul/GetAccoutbook", request -> {
            String from = Backend.text(request, "StartDate");
            String to = Backend.text(request, "EndDate");
            List<JsonObject> found = new ArrayList<>();
            synchronized (books) {
                for (JsonObject entry : backend.list("accountBooks")) {
                    String day = Backend.text(entry, "RecordDate").substring(0, 10);
                    if (Backend.text(entry, "CustId").equals(Backend.text(request, "CustId"))
                            && Backend.text(entry, "FBatchNo").equals(Backend.text(request, "FBatchNo"))
                            && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                        found.add(entry);
                    }
                }
            }
            found.sort(Comparator.comparing((JsonObject entry) -> Backend.text(entry, "RecordDate")).reversed());
            return found.isEmpty() ? Backend.fail("未查到数据") : Backend.ok(found);
        });
        backend.route("/Iagricul/SetAccoutbook", request -> {
            JsonObject entry = new JsonObject();
            for (String field : BOOK_FIELDS) {
                if (Backend.text(request, field).isEmpty()) {
                    return Backend.fail("缺少" + field);
                }
                entry.add(field, request.get(field));
            }
            if (!Backend.text(request, "RecordDate").matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return Backend.fail("日期格式不正确");
            }
            JsonObject machine = backend.machine(Backend.text(request, "FBatchNo"));
            if (machine == null || machine.get("CustId").getAsInt() != request.get("CustId").getAsInt()) {
                return Backend.fail("农机编号不存在");
            }
            entry.addProperty("CustId", request.get("CustId").getAsInt());
            synchronized (books) {
                entry.addProperty("ID", books.size() + 1);
                books.add(entry);
            }
            return Backend.ok(entry.get("ID").getAsInt());
        });
        backend.route("/Iagricul/GetCustomerWarning", request -> {
            int custId = request.get("CustId").getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject repair : backend.list("repairs")) {
                if (repair.get("CustomerId").getAsInt() == custId) {
                    found.add(repair);
                }
            }
            List<JsonObject> sent = OneKeyRepair.REQUESTS.getOrDefault(custId, new ArrayList<>());
            for (int i = 0; i < sent.size(); i++) {
                found.add(fromOneKey(sent.get(i), custId * 1000 + i + 1));
            }
            found.sort(Comparator.comparing((JsonObject repair) -> Backend.text(repair, "CreateTime"))
                    .thenComparing(repair -> repair.get("Id").getAsInt()).reversed());
            int size = request.get("PageSize").getAsInt();
            int start = Math.min((request.get("PageIndex").getAsInt() - 1) * size, found.size());
            return Backend.ok(found.subList(start, Math.min(start + size, found.size())));
        });
        backend.raw("/RepairFiles/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/RepairFiles/".length());
            File file = new File(Backend.HOME, "files/" + name);
            boolean found = name.matches("[\\w.-]+") && file.isFile();
            Backend.send(exchange, found ? 200 : 404, "application/octet-stream",
                    found ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
    }

    /** A request one-key repair keeps, as a pending repair record; its uploads sorted by kind. */
    private static JsonObject fromOneKey(JsonObject sent, int id) {
        JsonObject repair = new JsonObject();
        repair.addProperty("Id", id);
        for (String field : new String[]{"CustomerId", "FBatchNo", "Address", "FContact", "Phone"}) {
            repair.add(field, sent.get(field));
        }
        repair.add("CustomerRemark", sent.get("Remark"));
        repair.addProperty("CreateTime", Backend.text(sent, "CreateTime").replace(' ', 'T') + ".000");
        repair.addProperty("State", 0);
        JsonArray files = new JsonArray();
        for (JsonElement path : sent.getAsJsonArray("FileList")) {
            String p = path.getAsString();
            JsonObject file = new JsonObject();
            file.addProperty("CustomerWarningId", id);
            if (p.endsWith(".amr")) {
                file.addProperty("VoicePath", p);
            } else if (p.endsWith(".mp4")) {
                file.addProperty("VideoPath", p);
                // no cover is uploaded with a video: a stock one stands in
                file.addProperty("PicPath", "/RepairFiles/video_cover.png");
            } else {
                file.addProperty("PicPath", p);
            }
            files.add(file);
        }
        repair.add("CustomerUploadfile", files);
        repair.add("WebUploadfile", new JsonArray());
        return repair;
    }
}
